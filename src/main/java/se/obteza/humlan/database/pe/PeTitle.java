/*
 * Reads and writes periodical titles and the rows around them: yearly periods with their invoices,
 * subscriptions, releases and arrival registrations, lookup lists and order addresses. Every
 * database access is a stored-procedure call through one shared DBConn. Each write builds an
 * SPObj, adds inputs in the procedure's positional order, registers any outputs, runs it with
 * exesp and copies the outputs back into the container it was given. Each list read registers a
 * cursor, runs execute_sp, walks the ResultSet into an OrderedTable or List, and in finally closes
 * the result set and the connection's statements. Period updates pick one of two orders for the
 * period and invoice writes, depending on whether an existing invoice is being dropped.
 */
package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.pe.order.PeSubDetailCon;
import se.obteza.humlan.database.pe.order.PeSubInfoCon;
import se.obteza.humlan.periodica.order.PeOrderSearchQuery;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * Håndtering af Periodicatitler, både stamdata og afgange.
 */
public class PeTitle {
	
	/**
	 * Connection wrapper used by every method. All procedure calls and all cursor and statement
	 * cleanup go through it, so every call made on one PeTitle shares the statements this wrapper
	 * holds.
	 */
	private DBConn dbConn = null;

	/**
	 * Constructor
	 * @param db
	 */
	public PeTitle(DBConn db) {
		// Stores the wrapper as given and makes no database call, so the connection is first used
		// by whichever method runs first.
		dbConn = db;
	}

	/**
	 * Insert title in databasen.
	 * @return peTitleCon med pe_title_id och ca_catalog_id
	 */
	public PeTitleCon insertTitle(PeTitleCon peTitleCon, PePeriodCon pePeriodCon) throws SQLException{
		// One procedure call creates the title, its catalog link and its first period. Inputs are
		// positional, so their order here must stay in step with the procedure's parameter list.
		// Both peTitleCon and pePeriodCon are filled in place with the generated ids.
		SPObj spObj = new SPObj("pkg_pe_title.do_insert");
		
		// The link slot is always sent as null from this method.
		spObj.setIn((Integer)null); // link
		spObj.setIn(peTitleCon.getTitle(), true);
		spObj.setIn(peTitleCon.getPrevTitle(), true);
		spObj.setIn(peTitleCon.getContinuedTitle(), true);
		spObj.setIn(peTitleCon.getShortTitle(), true);
		spObj.setIn(peTitleCon.getSupplierId()); // pe_title.ca_supplier_id;
		spObj.setIn(peTitleCon.getTitleNumber());
		spObj.setIn(peTitleCon.getShelf());
		spObj.setIn(peTitleCon.getSubject());
		spObj.setIn(peTitleCon.getIssn());
		spObj.setIn(peTitleCon.getNoYear());
		spObj.setIn(peTitleCon.getNote());
		spObj.setIn(peTitleCon.getStat1Id());
		spObj.setIn(peTitleCon.getStat2Id());
		spObj.setIn(peTitleCon.getArticleNumber());
		spObj.setIn(peTitleCon.getEanCode());
		spObj.setIn(peTitleCon.getSisacCode());
		spObj.setIn(peTitleCon.getLocNote()); // STamdatan inneh. Endast lokalvärden
		spObj.setIn(peTitleCon.getDaysBefore());
		spObj.setIn(peTitleCon.getDaysBetween());
		spObj.setIn(peTitleCon.getCatalogeId());
		// From here on, most inputs come from the period container: the first period's year and
		// price, then its currency and invoice fields. The last input again comes from the title.
		spObj.setIn(pePeriodCon.yearInt);
		spObj.setIn(pePeriodCon.priceDbl);
		spObj.setIn((String)null); // legal_doc_id, can't insert
		spObj.setIn((Integer)null); //bind_month_ii, ska inte sättas ut
		spObj.setIn(pePeriodCon.geCurrencyStr);
		spObj.setIn(pePeriodCon.invoiceYearInt);
		spObj.setIn(pePeriodCon.invoiceNrStr);
		spObj.setIn(pePeriodCon.invoicePriceDouble);
		spObj.setIn(pePeriodCon.invoiceCurrencyStr);
                spObj.setIn(peTitleCon.getNoOfExpNrPerYear());
		
		// The three outputs are registered before the call so their values can be read by name
		// once exesp has run.
		spObj.setOutint("pe_title_id");
		spObj.setOutint("ca_catalog_id");
		spObj.setOutint("pe_period_id");
		
		dbConn.exesp(spObj);
		
		peTitleCon.setPeTitleId(spObj.getInt("pe_title_id"));
		peTitleCon.setCatalogeId(spObj.getInt("ca_catalog_id"));
		// The new period id goes onto the period container, not the title, so a caller holding
		// pePeriodCon sees the created period without another lookup.
		pePeriodCon.idInt = new Integer(spObj.getint("pe_period_id"));
		
		// The returned object is the same peTitleCon that was passed in, now carrying pe_title_id
		// and ca_catalog_id.
		return peTitleCon;
	}
	
	/**
	 * UPPDATERAR end CA_CATALOG.ca_catalog_id.LÄGG INTE NER EN RAD!
	 * @param peTitleCon
	 * @throws SQLException 
	 */
	
	public void updateTitle(PeTitleCon peTitleCon) throws SQLException{
		// Sends only the ids, article, EAN and SISAC codes, supplier, the two stat ids, the local
		// note, the two complaint day counts and the expected-numbers count. Title text, previous
		// and continued titles, shelf, subject, ISSN and catalog note are not passed, so changing
		// them on peTitleCon has no effect through this call.
		SPObj spObj = new SPObj("pkg_pe_title.do_update");
		
		spObj.setIn(peTitleCon.getPeTitleId());
		spObj.setIn(peTitleCon.getCatalogeId());
		spObj.setIn(peTitleCon.getArticleNumber());
		spObj.setIn(peTitleCon.getEanCode());
		spObj.setIn(peTitleCon.getSisacCode());
		spObj.setIn(peTitleCon.getSupplierId());
		spObj.setIn(peTitleCon.getStat1Id());
		spObj.setIn(peTitleCon.getStat2Id());
		spObj.setIn(peTitleCon.getLocNote());
		spObj.setIn(peTitleCon.getDaysBefore());
		spObj.setIn(peTitleCon.getDaysBetween());
                spObj.setIn(peTitleCon.getNoOfExpNrPerYear());
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Raderar title.
	 * @param peIdInt
	 * @throws SQLException
	 */
	public void delTitle(Integer peIdInt) throws SQLException{
		// The title id is the only input and nothing is read back. A failure surfaces as
		// SQLException from exesp.
		SPObj spObj = new SPObj("pkg_pe_title.do_delete");
		
		spObj.setIn(peIdInt);
		
		dbConn.exesp(spObj);
	}
	
	/**
	 *  Hämtar info för vald titel, både katalog o.s.v och periodica->STamdata
	 * 
	 * @return PeTitleCon med inställningar
	 */
	
	public PeTitleCon getInfo(Integer peId, Integer catalogId) throws SQLException{
		// The two ids are copied from the arguments, not from the procedure, so the result carries
		// them whatever the procedure returns.
		PeTitleCon peTitleCon = new PeTitleCon();
		
		peTitleCon.setPeTitleId(peId);
		peTitleCon.setCatalogeId(catalogId);
		
		SPObj spObj = new SPObj("pkg_pe_title.get_info_on_title");
		
		spObj.setIn(peId);
		spObj.setIn(catalogId);
		//Hämta:
		spObj.setOutStr("titleStr", true);
		spObj.setOutStr("prevTitleStr", true);
		spObj.setOutStr("nextTitleStr", true);
		spObj.setOutStr("shortTitleStr", true);
		spObj.setOutint("ac_supplier_id");
		spObj.setOutStr("title_no");
		spObj.setOutStr("shelfStr");
		spObj.setOutStr("subjectStr");
		spObj.setOutStr("issnStr");
		spObj.setOutStr("firstYearDate");
		spObj.setOutStr("remark");
		spObj.setOutint("pe_type_of_pe_1_id");
		spObj.setOutint("pe_type_of_pe_2_id");
		spObj.setOutStr("article_no");
		spObj.setOutlong("ean_code");
		spObj.setOutStr("sisac_code");
		spObj.setOutStr( "noteStr");
		spObj.setOutint( "days_before_complain");
		spObj.setOutint("days_between_complain");
		spObj.setOutStr("title_no_year");
		spObj.setOutStr("ge_currency_id");
		spObj.setOutint("invoice_year");
		spObj.setOutStr("invoice_number");
		spObj.setOutint("invoice_price");
		spObj.setOutStr("invoice_ge_currency_id");
		spObj.setOutdouble("invoice_rate");
		spObj.setOutStr("no_of_exp_nr_per_year");
		spObj.setOutStr("sy_user_id_create");
		spObj.setOutDate("create_datetime");
		spObj.setOutStr("sy_user_id_modify");
		spObj.setOutDate("modify_datetime");
		
		dbConn.exesp(spObj);
		
		peTitleCon.setTitle(spObj.getStr("titleStr"));
		peTitleCon.setPrevTitle(spObj.getStr("prevTitleStr"));
		peTitleCon.setContinuedTitle(spObj.getStr("nextTitleStr"));
		peTitleCon.setShortTitle(spObj.getStr("shortTitleStr"));
		peTitleCon.setSupplierId(spObj.getInt("ac_supplier_id"));
		peTitleCon.setTitleNumber(spObj.getStr("title_no"));
		peTitleCon.setShelf(spObj.getStr("shelfStr"));
		peTitleCon.setSubject(spObj.getStr("subjectStr"));
		peTitleCon.setIssn(spObj.getStr("issnStr"));
		// The firstYearDate output is read as a string into noYear, the same field insertTitle
		// sends in its year slot.
		peTitleCon.setNoYear(spObj.getStr("firstYearDate"));
		peTitleCon.setNote(spObj.getStr("remark"));
		peTitleCon.setStat1Id(spObj.getInt("pe_type_of_pe_1_id"));
		peTitleCon.setStat2Id(spObj.getInt("pe_type_of_pe_2_id"));
		// trim is applied only to a non-null value, so a NULL article_no or sisac_code stays null.
		peTitleCon.setArticleNumber(spObj.getStr("article_no") == null ? null : spObj.getStr("article_no").trim());
		// EAN is read as a long, matching the setOutlong registration; the other numeric outputs
		// are ints.
		peTitleCon.setEanCode(spObj.getLong("ean_code"));
		peTitleCon.setSisacCode(spObj.getStr("sisac_code") == null ? null : spObj.getStr("sisac_code").trim());
		peTitleCon.setLocNote(spObj.getStr("noteStr"));
		peTitleCon.setDaysBefore(spObj.getInt("days_before_complain"));
		peTitleCon.setDaysBetween(spObj.getInt("days_between_complain"));
		peTitleCon.setTitleNoYear(spObj.getStr("title_no_year"));
		peTitleCon.setGeCurrencyId(spObj.getStr("ge_currency_id"));
                // The expected-numbers count comes back as a string even though it is sent on
                // insert and update from the same getter.
                peTitleCon.setNoOfExpNrPerYear(spObj.getStr("no_of_exp_nr_per_year"));
		
		return peTitleCon;
	}

	/**
	 * Hämtar stat1 och namnet för den (tidrium)
	 * @return OrderedTable med KEY, NAME
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getStat1() throws SQLException {
		// Stays null until the cursor is fetched, so the finally block can tell whether there is a
		// result set to close.
		ResultSet resset = null;

		SPObj spObj = new SPObj("pkg_pe_type_of_pe_1.get_all");
		
		try {
			// The cursor is registered under a name before the call, and the same name fetches it
			// afterwards.
			spObj.setCur("s1");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("s1");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<>();
					
			// Each row adds one id-to-name entry. An empty cursor yields an empty table, not null.
			while(resset.next()){
				int idint = resset.getInt("pe_type_of_pe_1_id");
				
				ordTab.put(new Integer(idint), resset.getString("name"));
			}
			return ordTab;
			
		} finally {
			// Errors while closing are swallowed so they cannot replace an exception thrown in the
			// try block or stop the statement cleanup that follows.
			if (resset != null)	{
				try { resset.close(); } catch (SQLException ignore) { }
			}

			// The connection's statements are closed on success and on failure alike.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Hämtar stat2 och namnet för den (avtyp)
	 * @return OrderedTable med KEY, NAME
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getStat2() throws SQLException {
		ResultSet resset = null;

		// Same pattern as getStat1, against the second type list, keyed by pe_type_of_pe_2_id.
		SPObj spObj = new SPObj("pkg_pe_type_of_pe_2.get_all");
		
		try {
			spObj.setCur("s2");
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("s2");
			
			OrderedTable<Integer, String> ordTab = new OrderedTable<>();
					
			while(resset.next()){
				int idint = resset.getInt("pe_type_of_pe_2_id");
				
				ordTab.put(new Integer(idint), resset.getString("name"));
			}
			// The table holds the rows in cursor order, one per type id.
			return ordTab;
			
		} finally {
			if (resset != null)	{
				try { resset.close(); } catch (SQLException ignore) { }
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Hämtar vald afgångs info.
	 * @param releaseId
	 * @param subscriptionId
	 * @return PeArrInfoCon med uppgifter...
	 */
	public PeArrInfoCon getArrDetailInfo(Integer releaseId, Integer subscriptionId) throws SQLException{
		// The subscription and release ids are set from the arguments; only the named outputs come
		// from the procedure.
		PeArrInfoCon pC = new PeArrInfoCon();
		
		SPObj spObj = new SPObj("pkg_pe_release.get_detail_info");
		
		spObj.setIn(releaseId);
		spObj.setIn(subscriptionId);
		
		spObj.setOutStr("release_name");
		
		spObj.setOutDate("release_date");
		spObj.setOutDate("actual_arr_date");
		spObj.setOutint("loc_reg_exists");
		spObj.setOutint("reminder_level");
		spObj.setOutDate("reminder_date");
		spObj.setOutStr("deviation_note");

		dbConn.exesp(spObj);
		
		pC.setSubscriptionId(subscriptionId);
		pC.setReleaseId(releaseId);
		pC.setReleaseName(spObj.getStr("release_name"));
		pC.setReleaseDate(spObj.getDate("release_date"));
		pC.setActualArrivalDate(spObj.getDate("actual_arr_date"));
		// The raw registration status is kept on the container and also decides the arrival flag
		// below.
		pC.setRegStatus(spObj.getint("loc_reg_exists"));
		
		// An arrival counts only when there is an actual arrival date and the status is not 2.
		// With a date and status 1 the flag is true, with a date and status 2 it is false, and
		// without a date it is false whatever the status.
		if(pC.getActualArrivalDate() != null && pC.getRegStatus()!=2){
			pC.setArrival(true);
		}else{
			pC.setArrival(false);
		}
		
		pC.setReminderDate(spObj.getDate("reminder_date"));
		// The reminder level is read with getInt, so it stays boxed, unlike the status above,
		// which is read with getint.
		pC.setReminderLevel(spObj.getInt("reminder_level"));
		pC.setDevationNote(spObj.getStr("deviation_note"));
		
		return pC;
	}
	
	/**
	 * Takes off arrival reg.
	 * @param pC PeArrInfoCon
	 * @throws SQLException
	 */
	public void delArrival(PeArrInfoCon pC) throws SQLException{
		// The arrival registration is identified by the subscription id and release id pair, sent
		// in that order.
		SPObj spObj = new SPObj("pkg_pe_subscr_arr.do_delete");
		
		spObj.setIn(pC.getSubscriptionId());
		spObj.setIn(pC.getReleaseId());
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Lägger till en årgång i databasen.
	 * Lägger först till en invoice om ett giltigt fakturaår finns.
	 * @param pPC
	 * @return
	 * @throws SQLException
	 */
	public PePeriodCon insertPer(PePeriodCon pPC) throws SQLException{
		// Reused for both calls below. The invoice call, when made, must finish first because its
		// generated id is passed to the period insert.
		SPObj spObj = null;
		
		// An invoice is created only for a year strictly between 1900 and 2200. 2023 creates one,
		// 1900 and 2200 do not, and a null year skips the insert, leaving invoiceIdInt as the
		// caller set it.
		if(pPC.invoiceYearInt != null && pPC.invoiceYearInt.intValue() > 1900 && pPC.invoiceYearInt.intValue()< 2200){
			//behöver ett pe_invoice_id - gen
			spObj = new SPObj("pkg_tab_pe_invoice.dml_insert");
			
			spObj.setIn(pPC.invoiceYearInt);
			spObj.setIn(pPC.invoiceNrStr);
			spObj.setIn(pPC.invoicePriceDouble);
			spObj.setIn(pPC.invoiceCurrencyStr);
			spObj.setIn(1);
			spObj.setIn(pPC.invoiceLastPaymentDate);
			spObj.setIn(new Date());
						
			spObj.setOutint("pe_invoice_id");
			
			dbConn.exesp(spObj);
			
			// The id is stored on pPC so the period insert below links to this invoice.
			pPC.invoiceIdInt = spObj.getInt("pe_invoice_id");
		}

		// Runs whether or not an invoice was created. Without one, invoiceIdInt is sent as the
		// caller left it.
		spObj = new SPObj("pkg_pe_period.do_insert");
			spObj.setIn(pPC.yearInt);
			spObj.setIn(pPC.priceDbl);
			spObj.setIn(pPC.peIdInt);
			spObj.setIn(pPC.caSupplierIdInt);
			spObj.setIn(pPC.geCurrencyStr);
			spObj.setIn(pPC.catalogIdInt);
			spObj.setIn(pPC.invoiceIdInt);
		spObj.setOutint("pe_period_id");

		dbConn.exesp(spObj);

		// The generated period id is written back into pPC, and the same object is returned.
		pPC.idInt = spObj.getInt("pe_period_id");
		
		return pPC;
	}
	
	/**
	 * Uppdaterar en årgång i pe_period.
	 * @param pPC
	 * @return
	 * @throws SQLException
	 */
	public PePeriodCon updatePer(PePeriodCon pPC) throws SQLException{
            // An existing invoice id with no invoice year means the invoice is being dropped, so
            // the period is updated first and the invoice handled after it. Every other case
            // writes the invoice first. Example: invoiceIdInt 15 with a null year goes to
            // updatePerInvoiceLast; 15 with year 2024, or a null id, goes to
            // updatePerInvoiceFirst.
            if(pPC.invoiceIdInt != null && pPC.invoiceYearInt == null){
                return updatePerInvoiceLast(pPC);
            } else {
                return updatePerInvoiceFirst(pPC);
            }
	}
            /**
             * Updates invoice first then period.
             * @param pPC
             * @return
             * @throws SQLException
             */
        private PePeriodCon updatePerInvoiceFirst(PePeriodCon pPC) throws SQLException {
            SPObj spObj = null;
            // A positive id means an invoice row exists. A null year deletes it; otherwise it is
            // updated with the current year, number, price, currency and payment date.
            if(pPC.invoiceIdInt != null && pPC.invoiceIdInt.intValue()>0){
                // uppdateras o.s.v... eller raderas
                    if(pPC.invoiceYearInt == null){
                            // raderas
                            spObj = new SPObj("pkg_tab_pe_invoice.dml_delete");

                            spObj.setIn(pPC.invoiceIdInt);
                    }else{
                            // update
                            spObj = new SPObj("pkg_pe_invoice.do_update");

                            spObj.setIn(pPC.invoiceIdInt);
                            spObj.setIn(pPC.invoiceYearInt);
                            spObj.setIn(pPC.invoiceNrStr);
                            spObj.setIn(pPC.invoicePriceDouble);
                            spObj.setIn(pPC.invoiceCurrencyStr);
                            spObj.setIn(1);
                            spObj.setIn(pPC.invoiceLastPaymentDate);
                            spObj.setIn(new Date());
                    }

                    // Whichever SPObj the branch above built, delete or update, is run here.
                    dbConn.exesp(spObj);
            }else if(pPC.invoiceNrStr != null){
                    //saknas invoice i databasen - läggs till

                    spObj = new SPObj("pkg_tab_pe_invoice.dml_insert");

                    // There is no positive invoice id but an invoice number is present, so a new
                    // invoice is inserted. Unlike insertPer, no year range is checked on this
                    // path, and the new id is kept on pPC for the period update.
                    spObj.setIn(pPC.invoiceYearInt);
                    spObj.setIn(pPC.invoiceNrStr);
                    spObj.setIn(pPC.invoicePriceDouble);
                    spObj.setIn(pPC.invoiceCurrencyStr);
                    spObj.setIn(1);
                    spObj.setIn(pPC.invoiceLastPaymentDate);
                    spObj.setIn(new Date());

                    spObj.setOutint("invoice_id");

                    dbConn.exesp(spObj);

                    pPC.invoiceIdInt = spObj.getInt("invoice_id");
            }

            // The period update always runs last on this path, so it sends the invoice id that was
            // kept or produced above.
            spObj = new SPObj("pkg_pe_period.do_update");
            spObj.setIn(pPC.idInt);
            spObj.setIn(pPC.yearInt);
            spObj.setIn(pPC.priceDbl);
            spObj.setIn(pPC.caSupplierIdInt);
            spObj.setIn(pPC.geCurrencyStr);
            spObj.setIn(pPC.catalogIdInt);
            // Null is sent instead of the id when a positive invoice id has no year, which unlinks
            // the period from that invoice. Otherwise the current id is sent, possibly null.
            // Example: id 15 with year 2024 sends 15; id 15 with a null year sends null.
            if(pPC.invoiceIdInt != null && pPC.invoiceIdInt.intValue()>0 && pPC.invoiceYearInt == null){
                    Integer x = null;
                    spObj.setIn(x);
            }else{
                    spObj.setIn(pPC.invoiceIdInt);
            }
            dbConn.exesp(spObj);
            return pPC;
        }
        
             /**
             * Updates period first then invoice connection.
             * @param pPC
             * @return
             * @throws SQLException
             */
        private PePeriodCon updatePerInvoiceLast(PePeriodCon pPC) throws SQLException{
            SPObj spObj = null;
            // The period is written first. In the routed case (id set, year null) the null sent
            // below unlinks the period before the invoice row is deleted further down, so the
            // delete never runs while this period still points to the invoice.
            spObj = new SPObj("pkg_pe_period.do_update");
            spObj.setIn(pPC.idInt);
            spObj.setIn(pPC.yearInt);
            spObj.setIn(pPC.priceDbl);
            spObj.setIn(pPC.caSupplierIdInt);
            spObj.setIn(pPC.geCurrencyStr);
            spObj.setIn(pPC.catalogIdInt);
            if(pPC.invoiceIdInt != null && pPC.invoiceIdInt.intValue()>0 && pPC.invoiceYearInt == null){
                    Integer x = null;
                    spObj.setIn(x);
            }else{
                    spObj.setIn(pPC.invoiceIdInt);
            }
            dbConn.exesp(spObj);

            // Same invoice handling as in updatePerInvoiceFirst, but it runs after the period
            // update: a positive id with a null year deletes the invoice.
            if(pPC.invoiceIdInt != null && pPC.invoiceIdInt.intValue()>0){
                    // uppdateras o.s.v... eller raderas
            if(pPC.invoiceYearInt == null){
                    // raderas
                    spObj = new SPObj("pkg_tab_pe_invoice.dml_delete");

                    spObj.setIn(pPC.invoiceIdInt);
            }else{
                    // update
                    spObj = new SPObj("pkg_pe_invoice.do_update");

                    spObj.setIn(pPC.invoiceIdInt);
                    spObj.setIn(pPC.invoiceYearInt);
                    spObj.setIn(pPC.invoiceNrStr);
                    spObj.setIn(pPC.invoicePriceDouble);
                    spObj.setIn(pPC.invoiceCurrencyStr);
                    spObj.setIn(1);
                    spObj.setIn(pPC.invoiceLastPaymentDate);
                    spObj.setIn(new Date());
            }

            // Runs the delete or update built in the branch above.
            dbConn.exesp(spObj);
            }else if(pPC.invoiceNrStr != null){
                    //saknas invoice i databasen - läggs till

                    spObj = new SPObj("pkg_tab_pe_invoice.dml_insert");

                    // The insert branch mirrors the one in updatePerInvoiceFirst and stores the
                    // new id on pPC.
                    spObj.setIn(pPC.invoiceYearInt);
                    spObj.setIn(pPC.invoiceNrStr);
                    spObj.setIn(pPC.invoicePriceDouble);
                    spObj.setIn(pPC.invoiceCurrencyStr);
                    spObj.setIn(1);
                    spObj.setIn(pPC.invoiceLastPaymentDate);
                    spObj.setIn(new Date());

                    spObj.setOutint("invoice_id");

                    dbConn.exesp(spObj);

                    pPC.invoiceIdInt = spObj.getInt("invoice_id");
            }
            // The same pPC is returned, with invoiceIdInt changed only when an invoice was
            // inserted.
            return pPC;
        }
	/**
	 * Raderar en årgång.  
	 * 
	 * @param id
         * @param forceRegCopies
         * @param forceSeveralSubscriptions
	 * @throws SQLException
	 */
	public void deletePer(Integer id, boolean forceRegCopies, boolean forceSeveralSubscriptions ) throws SQLException{
		
		// The two force flags go to the procedure as 1 or 0. For example, forceRegCopies true and
		// forceSeveralSubscriptions false send 1 and then 0.
		SPObj spObj = new SPObj("pkg_pe_period.do_delete");
		
		spObj.setIn(id);
                spObj.setIn(forceRegCopies?1:0);
                spObj.setIn(forceSeveralSubscriptions?1:0);
		
		dbConn.exesp(spObj);
		
	}
	
        /**
	 * Get all periods of given title.
	 * @param peTitleInt, pe_title_id
	 * @return
	 * @throws SQLException
	 */
	public OrderedTable<Integer, PePeriodCon> getAllPeriod(Integer peTitleInt) throws SQLException{
		// One PePeriodCon is built per row, keyed by pe_period_id.
		PePeriodCon pPC = null;
		ResultSet resset = null;
		SPObj spObj = new SPObj("pkg_pe_period.get_all_for_title");

		try {
		spObj.setCur("getAllPeriod");
		spObj.setIn(peTitleInt);
                
		dbConn.execute_sp(spObj, false);
		
		resset = spObj.getCur("getAllPeriod");
		OrderedTable <Integer, PePeriodCon> ordTab = new OrderedTable <Integer, PePeriodCon>();
		while(resset.next()){
			pPC = new PePeriodCon();
			
			// getInt returns 0 for SQL NULL, so the period id, title id and year become 0 rather
			// than null if the column is empty. Only the invoice id and catalog id are checked
			// with wasNull.
			pPC.idInt =new Integer( resset.getInt("pe_period_id"));
			
			pPC.peIdInt = new Integer(resset.getInt("pe_title_id"));
						
			pPC.invoiceIdInt = new Integer(resset.getInt("pe_invoice_id"));
			// wasNull refers to the most recent column read, which is why it directly follows each
			// nullable getInt.
			if(resset.wasNull()){
				pPC.invoiceIdInt = null;
			}
			
			pPC.yearInt = new Integer(resset.getInt("year"));
			
			// The price is boxed from a primitive, so a NULL price arrives as 0.0.
			pPC.priceDbl=new Double(resset.getDouble("price"));
			pPC.geCurrencyStr=resset.getString("ge_currency_id");
			
			pPC.catalogIdInt = new Integer( resset.getInt("ca_catalog_id"));
			if(resset.wasNull())
				pPC.catalogIdInt = null;
			
			// The created and modified strings are built by Validate.formatCreateModInfo from each
			// timestamp and user id pair.
			pPC.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), 
					resset.getString("sy_user_id_create") );
			
			pPC.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), 
					resset.getString("sy_user_id_modify") );

			//Hämta invoice-->
			getInvoiceInfo(pPC);
			
			// By this point the invoice fields have been filled by getInvoiceInfo. That call runs
			// one more procedure for each period that has an invoice id, while this cursor is
			// still open on the same DBConn.
			ordTab.put(pPC.idInt, pPC);
		}
		
		return ordTab;
		
		} finally {
			if(resset!=null)	{
				try { resset.close(); } catch (SQLException ignore) { }
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Create a new subscription for a title
	 * @param peTitleId
	 * @throws SQLException
	 */
	public void insertSubscription(PeSubDetailCon detail, Integer peTitleId) throws SQLException{
		// Inputs follow the procedure's positional order. The title id sits between the internal
		// remark and the premises id, not first. The cancelled flag and cancel date are not sent
		// on insert. The generated subscription id is written back into detail.
		SPObj spObj = new SPObj("pkg_pe_subscription.do_insert");
		
		spObj.setIn(detail.isArrived());
		spObj.setIn(detail.isLocated());
		spObj.setIn(detail.getValidFromDate());
		spObj.setIn(detail.getValidToDate());
		spObj.setIn(detail.getDeviatingLoanTime());
		spObj.setIn(detail.getDeviatingLocationMarc());
		spObj.setIn(detail.getSubscriptionNumber());
		spObj.setIn(detail.getLatestOrderDate());
		spObj.setIn(detail.getNextOrderDate());
		spObj.setIn(detail.getInternalRemark());
		spObj.setIn(peTitleId);
		spObj.setIn(detail.getPremisesId());
		spObj.setIn(detail.getCaLocationId());
		spObj.setIn(detail.getCiCategoryId());
		spObj.setIn(detail.getAcAccountId());
		spObj.setIn(detail.isExpectancy());
		spObj.setIn(detail.getExpectancyNote());
		spObj.setIn(detail.isExternal());
		spObj.setIn(detail.getSupplierRemark());
		spObj.setIn(detail.getDirectAvailableNumbers());
		spObj.setIn(detail.getStackAvailableNumbers());
		spObj.setIn(detail.getPeHandleTypeId());
		spObj.setIn(detail.getPreviousCircCatId());
		spObj.setIn(detail.getCircCatRuleId());
		spObj.setIn(detail.getNote());
		spObj.setIn(detail.getExternalNote());
		
		spObj.setOutint("pe_subscription_id");
		
		dbConn.exesp(spObj);
		
		detail.setSubscriptionId(spObj.getInt("pe_subscription_id"));
		
	}
	/**
	 * Update current subscription for a title
	 * @param peTitleId
	 * @throws SQLException
	 */
	public void updateSubscription(PeSubDetailCon detail,Integer peTitleId ) throws SQLException{
		// Same layout as the insert, with the subscription id first and the cancelled flag and
		// cancel date placed after the account id. The title id comes from the argument, not from
		// detail.
		SPObj spObj = new SPObj("pkg_pe_subscription.do_update");
		spObj.setIn(detail.getSubscriptionId());
		spObj.setIn(detail.isArrived());
		spObj.setIn(detail.isLocated());
		spObj.setIn(detail.getValidFromDate());
		spObj.setIn(detail.getValidToDate());
		spObj.setIn(detail.getDeviatingLoanTime());
		spObj.setIn(detail.getDeviatingLocationMarc());
		spObj.setIn(detail.getSubscriptionNumber());
		spObj.setIn(detail.getLatestOrderDate());
		spObj.setIn(detail.getNextOrderDate());
		spObj.setIn(detail.getInternalRemark());
		spObj.setIn(peTitleId);
		spObj.setIn(detail.getPremisesId());
		spObj.setIn(detail.getCaLocationId());
		spObj.setIn(detail.getCiCategoryId());
		spObj.setIn(detail.getAcAccountId());
		spObj.setIn(detail.isCancelled());
		spObj.setIn(detail.getDateOfCancel());
		spObj.setIn(detail.isExpectancy());
		spObj.setIn(detail.getExpectancyNote());
		spObj.setIn(detail.isExternal());
		spObj.setIn(detail.getSupplierRemark());
		spObj.setIn(detail.getDirectAvailableNumbers());
		spObj.setIn(detail.getStackAvailableNumbers());
		spObj.setIn(detail.getPeHandleTypeId());
		spObj.setIn(detail.getPreviousCircCatId());
		spObj.setIn(detail.getCircCatRuleId());
		spObj.setIn(detail.getNote());
		spObj.setIn(detail.getExternalNote());
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Delete a subscription
	 * @param subscriptionIdInt
	 * @throws SQLException
	 */
	public void deleteSubscription(Integer subscriptionIdInt) throws SQLException{
		// Deletes by subscription id alone and reads nothing back.
		SPObj spObj = new SPObj("pkg_pe_subscription.do_delete");
		spObj.setIn(subscriptionIdInt);
		dbConn.exesp(spObj);
	}
	/**
	 * Updates cancellation for a given subscription
	 * @param pSC, new values of cancellation
	 * @throws SQLException
	 */
	public void updateSubCancellation(PeSubInfoCon pSC) throws SQLException {
		
		// Writes only the cancelled flag and cancel date and leaves the other subscription fields
		// as stored. updateSubscription also writes these two along with everything else.
		SPObj spObj = new SPObj("pkg_tab_pe_subscription.dml_update_cancelled");
		
		spObj.setIn(pSC.getSubscriptionId());
		spObj.setIn(pSC.isCancelled());
		spObj.setIn(pSC.getDateOfCancel());
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Updates latest order date for a given subscription
	 * 
	 * @param subIdInt, Integer, Identifier for aprt. subscription
	 * @param lateDate, Date, latest orderdate
	 * @throws SQLException
	 */
	public void updateSubOrderDate(Integer subIdInt, Date lateDate) throws SQLException {
		
		// Writes only the latest order date; the next order date is not touched.
		SPObj spObj = new SPObj("pkg_tab_pe_subscription.dml_update_orderdate");
		
		spObj.setIn(subIdInt);
		spObj.setIn(lateDate);
		
		dbConn.exesp(spObj);
	}
	
	/**
		 * Hämtar alla cirkulationsregler.
		 * @return
		 * @throws SQLException
		 */
		public OrderedTable<Integer, String> getAllCircRule() throws SQLException{
			ResultSet resset = null;
			// Maps pe_circ_rule_id to its rule text. The int key is autoboxed on put, and no rows
			// give an empty table.
			SPObj spObj = new SPObj("pkg_pe_circ_rule.get_all");
			
			try {
				spObj.setCur("getAllPeCircRule");
			
				dbConn.execute_sp(spObj, false);
				
				resset = spObj.getCur("getAllPeCircRule");
				
				OrderedTable<Integer, String> data = new OrderedTable<Integer, String>();
				
				while(resset.next()){
					int id = resset.getInt("pe_circ_rule_id");
					String label  = resset.getString("rule");
					data.put(id, label);
				}
				
				return data;
				
			} finally {
				if(resset!=null)	{
					try { resset.close(); } catch (SQLException ignore) { }
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
		}
		
	/**
	 * Hämta alla subscription som hör till en titel
	 * @param peIdInt Integer
	 * @return Orderedtab av  Key: pe_sub_id och Value PeSubInfoCon
	 * @throws SQLException 
	 */
	public OrderedTable<Integer, PeSubInfoCon> getAllForPeSub(Integer peIdInt) throws SQLException {
		ResultSet resset = null;
		// Summary rows for the title's subscriptions, keyed by subscription id, in cursor order.
		SPObj spObj = new SPObj("pkg_pe_subscription.get_all_for_title");
		
		try {
			spObj.setCur("getAllForPeSub");
			spObj.setIn(peIdInt);
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllForPeSub");
			
			OrderedTable<Integer, PeSubInfoCon> data = new OrderedTable<Integer, PeSubInfoCon>();
			
			while(resset.next()){
				PeSubInfoCon subInfo = new PeSubInfoCon();
				
				subInfo.setSubscriptionId(new Integer(resset.getInt("pe_subscription_id"))); 
				subInfo.setPremisesId(new Integer(resset.getInt("ge_premises_id")));
				// The premises id is the only numeric column here checked for NULL. A NULL
				// subscription id would still be stored as 0.
				if(resset.wasNull()) subInfo.setPremisesId(null);
				subInfo.setPremisesName(resset.getString("ge_premises_name"));
				subInfo.setSubscriptionNumber(resset.getString("subscription_number"));
				subInfo.setInternalRemark(resset.getString("remark"));
				// Each of the three flags is true only for the value 1. A 0, any other number, or
				// NULL (read as 0) gives false.
				subInfo.setArrived(resset.getInt("arrival_reg") == 1);
				subInfo.setLocated(resset.getInt("loc_reg") == 1);
				subInfo.setCancelled(resset.getInt("cancelled") == 1);
				subInfo.setValidFromDate(resset.getDate("valid_from_date"));
				subInfo.setValidToDate(resset.getDate("valid_to_date"));
				subInfo.setDateOfCancel(resset.getDate("cancelled_date"));
				
				data.put(subInfo.getSubscriptionId(), subInfo);
				
			}
			
			return data;
		} finally {

			if(resset!=null)	{
				try { resset.close(); } catch (SQLException ignore) { }

			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

		
		
	/**
	 * Hämta all info som finns på pe_subscription
	 * @param subIdInt
	 * @return List med PeSubDetailCon
	 * @throws SQLException
	 */
	public List<PeSubDetailCon> getInfoForSub(Integer subIdInt) throws SQLException {

		ResultSet resset = null;
		// Returns a List even though one subscription id is asked for. An id with no row gives an
		// empty list.
		SPObj spObj = new SPObj("pkg_pe_subscription.get_subscription_detail");
		
		try {
			spObj.setCur("getInfoForSub");
			spObj.setIn(subIdInt);
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getInfoForSub");
			
			List<PeSubDetailCon> data = new ArrayList<PeSubDetailCon>();
			
			while(resset.next()){
				PeSubDetailCon detail = new PeSubDetailCon();
				
				// Each nullable numeric column is read with getInt and reset to null when wasNull
				// reports NULL, so a stored 0 stays distinct from a missing value.
				detail.setSubscriptionId(new Integer(resset.getInt("pe_subscription_id")));
				if(resset.wasNull()) detail.setSubscriptionId(null);
				detail.setDeviatingLoanTime(new Integer(resset.getInt("deviating_loantime")));
				if(resset.wasNull()) detail.setDeviatingLoanTime(null);
				detail.setCaLocationId(new Integer(resset.getInt("ca_loc_id")));
				if(resset.wasNull()) detail.setCaLocationId(null);
				detail.setCiCategoryId(new Integer(resset.getInt("ci_cat_id")));
				if(resset.wasNull()) detail.setCiCategoryId(null);
				detail.setPremisesId(new Integer(resset.getInt("ge_premises_id")));
				if(resset.wasNull()) detail.setPremisesId(null);
				detail.setAcAccountId(new Integer(resset.getInt("ac_account_id")));
				if(resset.wasNull()) detail.setAcAccountId(null);
				detail.setAcSupplierId(new Integer(resset.getInt("ac_supplier_id")));
				if(resset.wasNull()) detail.setAcSupplierId(null);		
				detail.setPeHandleTypeId(new Integer(resset.getInt("pe_handle_type_id")));
				if(resset.wasNull()) detail.setPeHandleTypeId(null);		
				
				detail.setSubscriptionNumber(resset.getString("subscription_number"));
				detail.setDeviatingLocationMarc(resset.getString("deviating_location_marc"));
				detail.setInternalRemark(resset.getString("remark"));
				detail.setSupplierRemark(resset.getString("remark_to_supplier"));
				
				detail.setCaLocationName(resset.getString("ca_loc_name"));
				detail.setCiCategoryName(resset.getString("ci_cat_name"));
				detail.setPremisesName(resset.getString("ge_premises_name"));
				detail.setPremisesCode(resset.getString("ge_premises_code"));
				detail.setAcAccountName(resset.getString("ac_account_name"));
				detail.setAcSupplierName(resset.getString("ac_supplier_name"));
				detail.setExpectancy(resset.getInt("expectancy") == 1);
				detail.setExpectancyNote(resset.getString("expectancy_note"));
				detail.setDirectAvailableNumbers(resset.getString("no_avail_direct"));
				detail.setStackAvailableNumbers(resset.getString("no_avail_in_stacks"));
				detail.setPeHandleTypeName(resset.getString("pe_handle_type_name"));
				
				// These flags are true only for 1, as in getAllForPeSub.
				detail.setArrived(resset.getInt("arrival_reg") == 1);
                detail.setLocated(resset.getInt("loc_reg") == 1);
                detail.setExternal(resset.getInt("external") == 1);
                detail.setValidFromDate(resset.getDate("valid_from_date"));
                detail.setValidToDate(resset.getDate("valid_to_date"));
                detail.setLatestOrderDate(resset.getDate("latest_orderdate"));
                detail.setNextOrderDate(resset.getDate("next_orderdate"));
                detail.setDateOfCancel(resset.getDate("cancelled_date"));
                // The created and modified texts are formatted here the same way as for periods.
                detail.setCreated(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
						resset.getString("sy_user_id_create")));
                detail.setModified(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
						resset.getString("sy_user_id_modify")));
                
                // The previous circulation category and rule ids use the same null check as the
                // ids above.
                detail.setPreviousCircCatId(new Integer(resset.getInt("ci_cat_prev_id")));
                if(resset.wasNull()) detail.setPreviousCircCatId(null);
                detail.setCircCatRuleId(new Integer(resset.getInt("pe_circ_rule_id")));
                if(resset.wasNull()) detail.setCircCatRuleId(null);
				
				
				detail.setNote(resset.getString("note"));
				detail.setExternalNote(resset.getString("ext_note"));
				
				data.add(detail);
				
			}
			
			return data;
			
		} finally {

			if(resset!=null)	{
				try { resset.close(); } catch (SQLException ignore) { }

			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Gets all deliveries (pe_release) and their belonging
	 * @param subIdInt
	 * @return OrderedTable<Integer, PeArrCon>
	 * @throws SQLException
	 */
	public OrderedTable<Integer, PeArrCon> getAllForSub(Integer subIdInt, Integer periodIdInt) throws SQLException{
			ResultSet resset = null;
		// Inputs go period id first, then subscription id, which is the reverse of this method's
		// parameter order.
		SPObj spObj = new SPObj("pkg_pe_release.get_all_affected_for_subscr");
		
		try {
			spObj.setCur("getAllForSub");
			spObj.setIn(periodIdInt);
			spObj.setIn(subIdInt);
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllForSub");
			PeArrCon arrC;
						
			OrderedTable<Integer, PeArrCon> arrOrdTab = new OrderedTable<Integer, PeArrCon>();
					
			while(resset.next()){
				arrC = new PeArrCon();
				
				arrC.releaseIdInt = new Integer(resset.getInt("pe_release_id"));
				arrC.releaseNameStr =(resset.getString("release_name"));
				arrC.releaseDate =(resset.getDate("release_date"));
				arrC.actArrDate = (resset.getDate("actual_arr_date"));
				// The raw loc_reg_exists value is kept as it is. getArrDetailInfo instead combines
				// it with the arrival date to decide the arrival flag.
				arrC.arrivalStatus =(resset.getInt("loc_reg_exists"));
				// The reminder flag is true only when the column is 1.
				if(resset.getInt("reminder") == 1){
					arrC.reminderbool = true;
				}else{
					arrC.reminderbool = false;
				}
				
				// Keyed by release id, so each release appears at most once as a key in cursor
				// order.
				arrOrdTab.put(arrC.releaseIdInt, arrC);
			}
			
			return arrOrdTab;
			
		} finally {
			
			if(resset!=null)	{
				try { resset.close(); } catch (SQLException ignore) { }

			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Hämtar information för en titel/sub kopplad till två adresser
	 * @param peTitleIdInt
	 * @param peSubIdInt
	 * @return PeAddressCon med all (inkl beställare)
	 * @throws SQLException
	 */
	public PeAddressCon getAddressForPe(Integer peTitleIdInt, Integer peSubIdInt) throws SQLException{
		PeAddressCon pAC = new PeAddressCon();
		// One call returns the invoice address, orderer contact, customer number and delivery
		// address for the title and subscription pair. Each registered output is copied to the
		// matching field of PeAddressCon.
		SPObj spObj = new SPObj("pkg_pe_subscription.get_info_for_order");

		spObj.setIn(peTitleIdInt);
		spObj.setIn(peSubIdInt);

		spObj.setOutStr("inv_name");
		spObj.setOutStr("inv_address");
		spObj.setOutStr("inv_post_code");
		spObj.setOutStr("inv_city"); 
		spObj.setOutStr("inv_email");
		spObj.setOutStr("inv_country");
		spObj.setOutStr("orderer_surname");
		spObj.setOutStr("orderer_first_name");
		spObj.setOutStr("orderer_phone");
		spObj.setOutStr("orderer_fax");
		spObj.setOutStr("orderer_email");
		spObj.setOutStr("cust_no");
		
		spObj.setOutStr("del_name");
		spObj.setOutStr("del_address");
		spObj.setOutStr("del_post_code");
		spObj.setOutStr("del_city");
		spObj.setOutStr("del_country");


		dbConn.exesp(spObj);

		pAC.invNameStr = spObj.getStr("inv_name");
		pAC.invAddressStr = spObj.getStr("inv_address");
		pAC.invPostCodeStr = spObj.getStr("inv_post_code");
		pAC.invCityStr = spObj.getStr("inv_city");  
		pAC.invEmailStr = spObj.getStr("inv_email");
		pAC.invCountryStr = spObj.getStr("inv_country");
		pAC.ordSurNameStr = spObj.getStr("orderer_surname");
		pAC.ordFirstNameStr = spObj.getStr("orderer_first_name");
		pAC.ordPhoneStr = spObj.getStr("orderer_phone");
		pAC.ordFaxStr = spObj.getStr("orderer_fax");
		pAC.ordEmailStr = spObj.getStr("orderer_email");
		pAC.custNoStr = spObj.getStr("cust_no");

		pAC.delNameStr = spObj.getStr("del_name");
		pAC.delAddressStr = spObj.getStr("del_address");
		pAC.delPostCodeStr = spObj.getStr("del_post_code");
		pAC.delCityStr = spObj.getStr("del_city"); 
		
		pAC.delCountryStr = spObj.getStr("del_country");

		return pAC;
	}
	
	/**
	 * Hämtar alla users i en lista som beställer en tidskrift
	 * 
	 * @return List med alla users
	 */ 	
	public List<String> getUsers() throws SQLException{
		ResultSet resset = null;
		// Collects sy_user_id values in cursor order. Duplicates are kept as returned, and no rows
		// give an empty list.
		SPObj spObj = new SPObj("pkg_pe_title.get_user_create");		
		try{
			spObj.setCur("getUsers");
			
			dbConn.execute_sp(spObj, false);
			
			resset  = spObj.getCur("getUsers");
			
			List<String> list = new ArrayList<String>();
			
			while(resset.next()){
				list.add(resset.getString("sy_user_id"));
			}
			
			return list;
		} finally {
			if(resset!=null)	{
				try { resset.close(); } catch (SQLException ignore) { }

			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}
	/**
	 * Search for journals with the specified query. 
	 * @param query
	 * @param catalogueId
	 * @return
	 * @throws SQLException
	 */
	public OrderedTable<Integer, PeTitleSearchCon> search(PeOrderSearchQuery query, Integer catalogueId) throws SQLException{
		ResultSet resset = null;
		// Uses a delayed cursor, fetched with getDelayedCur after the call instead of by name.
		SPObj spObj = new SPObj("pkg_pe_title.search_and_get_result");
		
		try {
			spObj.setDelayedCur();
			
			spObj .setIn(catalogueId);
			
			
			// A null query is replaced by an empty PeOrderSearchQuery, so every input slot still
			// gets a value from its getters.
			if (query == null) 
				query = new PeOrderSearchQuery();

			spObj.setIn(query.getCCL(), true);
			// ...same with article number...
			spObj.setIn(query.getArticleNumber());
			// ...and EAN
			spObj.setIn(query.getEAN());
			// ...and SISAC
			spObj.setIn(query.getSISAC());
			
			// ...similar if order is to be searched for supplier_id...
			spObj.setIn(query.getSupplier());
			
			//order is to be searched for person id...
			spObj.setIn(query.getOrderedBy());
			
			//order is to be searched for account id...
			spObj.setIn(query.getAccount());
			
			//order is to be searched for org type id...
			spObj.setIn(query.getOrgTypeId());
			
			
			spObj.setIn(query.getStat1());
			
			spObj.setIn(query.getStat2());
			
			spObj.setIn(query.getItemManagement());
			
			// Each of these three flags is sent only when true. False goes as SQL null, so an
			// unset flag passes no value rather than a false one.
			if(query.isActive()){
				spObj.setIn(query.isActive());
			} else{
				spObj.setIn((Integer)null);
			}
			
			if(query.isNonActive()){
				spObj.setIn(query.isNonActive());
			} else{
				spObj.setIn((Integer)null);
			}
			if(query.isExpectancy()) {
				spObj.setIn(query.isExpectancy());
			} else {
				spObj.setIn((Integer)null);
			}
			// If we are to look for a specific arrival date...
			spObj.setIn(query.getArrivalFromDate());
			spObj.setIn(query.getArrivalToDate());
			
			spObj.setIn(query.getMissingReleaseForYear());
			
			dbConn.execute_sp(spObj, false);

			resset = spObj.getDelayedCur();
			PeTitleSearchCon peTitleSearchCon = null;
			
			OrderedTable<Integer, PeTitleSearchCon> ordTab  = null;
					
			// If no cursor comes back, the method returns null.
			if(resset == null) return null;
			
			while(resset.next()){
				// The table is created on the first row, so a search with no hits also returns
				// null, not an empty table; callers must handle null.
				if(ordTab == null) ordTab = new OrderedTable<Integer, PeTitleSearchCon>();
				
				peTitleSearchCon = new PeTitleSearchCon();
				
				//Hitta titeln i frågan...
				peTitleSearchCon.setShelf(resset.getString("location_marc"));
				// Here wasNull refers to the location_marc string just read, and a NULL shelf
				// becomes an empty string.
				if(resset.wasNull()) peTitleSearchCon.setShelf("");
				
				String titleInfo = resset.getString("title_info");
				// Semicolons in title_info are replaced with the currency sign character. A NULL
				// title_info leaves titleInfo unset.
				if(!resset.wasNull()) peTitleSearchCon.setTitleInfo(titleInfo.replace(';', '\u00a4'));
				
				//Leverantör
				peTitleSearchCon.setSupplierName(resset.getString("ac_supplier_name"));
											
				//...his or her ca_catalog_id...
				peTitleSearchCon.setCatalogeId(new Integer(resset.getInt("ca_catalog_id")));
				// The three ids use the getInt-then-wasNull pattern, so NULL becomes null rather
				// than 0.
				if(resset.wasNull()) peTitleSearchCon.setCatalogeId(null);
				
				//... pe_title_id
				peTitleSearchCon.setPeTitleId(new Integer(resset.getInt("pe_title_id")));
				if(resset.wasNull()) peTitleSearchCon.setPeTitleId(null);
				
				//...supplier id
				peTitleSearchCon.setSupplierId(new Integer(resset.getInt("ac_supplier_id")));
				if(resset.wasNull()) peTitleSearchCon.setSupplierId(null);
												
				//...type of pe 1
				peTitleSearchCon.setStat1(resset.getString("pe_type_of_pe_1"));
				
				//...type of pe 2
				peTitleSearchCon.setStat2(resset.getString("pe_type_of_pe_2"));
				
				//...ämne
				peTitleSearchCon.setSubject(resset.getString("ca_subject"));
				
				//...språk
				peTitleSearchCon.setLanguage(resset.getString("ca_lang_name"));
												
				//Add the fellow to the ordered table
				ordTab.put(peTitleSearchCon.getPeTitleId(), peTitleSearchCon);																
			}
			
			return ordTab;
		} finally {

			if(resset!=null)	{
				try { resset.close(); } catch (SQLException ignore) { }
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Hämtar info om en viss title som finns på catalogen.
	 * Används om man vill se om man får koppla periodican till en titel fast det redan finns en 
	 * koppling till annan titel.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public PeTitleCon getInfoByCatId(Integer catalogId) throws SQLException{
		// Fills only catalog-level fields from the catalog id. The periodical settings and ids are
		// not set, so the result is not a full title as returned by getInfo.
		PeTitleCon peTitleCon = new PeTitleCon();
		
		SPObj spObj = new SPObj("pkg_ca_catalog.get_info_for_catalog_id");
		
	// Only the catalog id is passed; the procedure finds the title from it.
	spObj.setIn(catalogId);
	
	spObj.setOutStr("title_no");
	spObj.setOutStr("title", true);
	spObj.setOutStr("location_marc");
	spObj.setOutStr("isbn_issn");
	spObj.setOutStr("short_title", true);
	spObj.setOutStr("former_title", true);
	spObj.setOutStr("next_title", true);
	spObj.setOutStr("subject");
	spObj.setOutStr("note");
	spObj.setOutStr("first_year");

	dbConn.exesp(spObj);
	
	peTitleCon.setTitleNumber(spObj.getStr("title_no"));
	peTitleCon.setTitle(spObj.getStr("title"));
	peTitleCon.setIssn(spObj.getStr("isbn_issn"));
	
	peTitleCon.setShelf(spObj.getStr("location_marc"));
	peTitleCon.setShortTitle(spObj.getStr("short_title"));
	peTitleCon.setPrevTitle(spObj.getStr("former_title"));
	peTitleCon.setContinuedTitle(spObj.getStr("next_title"));
		
	peTitleCon.setSubject(spObj.getStr("subject"));
	peTitleCon.setNote(spObj.getStr("note"));
	peTitleCon.setNoYear(spObj.getStr("first_year"));
	
	return peTitleCon;
	}
	
	/**
	 * Hämtar pe_title_id för ett visst catalog_id.
	 * 
	 * @param catalogIdInt
	 * @return pe_title_id, eller null om det saknas
	 * @throws SQLException
	 */
	
	public Integer getPeTitleId(Integer catalogIdInt) throws SQLException{
		SPObj spObj = new SPObj("pkg_pe_title.get_pe_title_id");
		spObj.setIn(catalogIdInt);
		spObj.setOutint("pe_title_id");
		
		dbConn.exesp(spObj);
		
		// The id is read as a primitive and a 0 is turned into null, which is how a missing title
		// is reported to callers.
		Integer titleIdInt = new Integer(spObj.getint("pe_title_id"));
		
		if(titleIdInt.intValue() == 0){
			titleIdInt = null;
		}
		
		return titleIdInt;
	}
	
	/**
         * Hämta invoice info för ett visst pe_invoice_id, om det behövs.
         * 
         * @param pPC
         * @throws SQLException
         */
        public PePeriodCon getInvoiceInfo(PePeriodCon pPC) throws SQLException{
            // Does nothing when there is no invoice id. Otherwise the invoice fields on pPC are
            // overwritten from the invoice row, and the same object is returned either way.
            // getAllPeriod calls this for every period it reads.
            if(pPC.invoiceIdInt != null){
                    SPObj spObj = new SPObj("pkg_pe_invoice.get_info_for_invoice");
                    spObj.setIn(pPC.invoiceIdInt);

                    spObj.setOutint("year");
                    spObj.setOutStr("invoice_nr");
                    spObj.setOutdouble("price");
                    spObj.setOutStr("curr_id");
                    spObj.setOutDate("payment_date");
                    spObj.setOutStr("create_id");
                    spObj.setOutDate("create_date");
                    spObj.setOutStr("mod_id");
                    spObj.setOutDate("mod_date");

                    dbConn.exesp(spObj);

                    // Year, number, price, currency and payment date are copied to pPC. The create
                    // and modify outputs are registered, because the procedure returns them, but
                    // they are not read.
                    pPC.invoiceYearInt = spObj.getInt("year");
                    pPC.invoiceLastPaymentDate = spObj.getDate("payment_date");
                    pPC.invoiceNrStr = spObj.getStr("invoice_nr");
                    // The price comes back as a primitive double and is boxed, so a NULL price
                    // shows up as 0.0.
                    pPC.invoicePriceDouble = new Double(spObj.getdouble("price"));
                    pPC.invoiceCurrencyStr = spObj.getStr("curr_id");
            }
            return pPC;
        }
        
        /**
         * Get the catalog record for the same title for a other period.
         * 
         * @param caCatalogId
         * @param year
         * @return
         * @throws SQLException
         */
        public int getCatalogId(int caCatalogId, int year) throws SQLException{
        	// Given a catalog id and a year, asks for the catalog id of the same title in that
        	// year's period. The result is a primitive int, with no 0-to-null mapping as in
        	// getPeTitleId.
        	SPObj spObj = new SPObj("pkg_pe_period.get_catalog_id");
        	spObj.setIn(caCatalogId);
        	spObj.setIn(year);
        	spObj.setOutint("catalogId");
        	dbConn.exesp(spObj);
        	return spObj.getint("catalogId");
        }
        
        /**
         * Rent allmänt får bara göras vid vissa omständigheter, men 
         * detta är en special tillkoppling. Det är alltså annan titel
         * kopplad till rätt årgång.
         * 
         * @param peTitleId
         * @param prevCatalogId
         * @param newCatalogId
         * @throws SQLException
         */
        public void connectToCatalog(Integer peTitleId, Integer prevCatalogId, Integer newCatalogId) throws SQLException {
        	// Passes the title id, the old catalog id and the new catalog id, in that order. The
        	// procedure performs the reconnection, and nothing is read back.
        	SPObj spObj = new SPObj("pkg_pe_title.connect_to_catalog");
        	spObj.setIn(peTitleId);
        	spObj.setIn(prevCatalogId);
        	spObj.setIn(newCatalogId);
        	dbConn.exesp(spObj);
        }
}
