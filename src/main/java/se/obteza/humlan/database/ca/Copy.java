/*
 * Wraps the stored procedures behind copy records: lookup, temporary copies, location, sorting
 * out, updates and history. Each method builds an SPObj naming a procedure, registers its inputs
 * and named outputs, runs it through the shared DBConn, and copies the named outputs into a
 * CopyCon, LabelCopyCon, Vector or plain value. The three methods that read a cursor (getCopyNote,
 * getCopyInfo, getCopyHistory) call execute_sp and, in a finally block, close the ResultSet and
 * then the connection's statements, only after all rows have been read. The others call exesp. The
 * only state is the DBConn handed to the constructor, which every call shares.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Hanterar funktionaliteten knuten till tabellen ca_copy.
 */
public class Copy
{
    /**
     * Assigned only in the constructor and never replaced, so all calls on one Copy go through the
     * same connection wrapper.
     */
    private DBConn dbConn      = null;

    public Copy(DBConn db)
    {
	dbConn = db;
    }

    /**
     * Letar reda på information om en kopia utifrån en strängifierad label.
     *
     * @param copyidlabel en strängifierad label
     * @return returnerar en con
     * @see CopyCon
     */
    public CopyCon getCopy(String copyidlabel)
	throws SQLException
     {
	CopyCon cC = new CopyCon();
	// Each output is registered under a name, and the block below reads it back under that same
	// name, so a renamed or added output must be changed in both places.
	SPObj spObj = new SPObj("pkg_ca_copy.get_copy");
	spObj.setIn(copyidlabel);
	spObj.setOutint("copyid");
	spObj.setOutint("premid");
	spObj.setOutint("circcatid");
	spObj.setOutint("locid");
	spObj.setOutDate("latelocdate");
	spObj.setOutStr("pubno");
	spObj.setOutint("devloantime");
	spObj.setOutDate("firstlocdate");
	spObj.setOutbool("newMedia");
	spObj.setOutStr("devlocmarc");
	spObj.setOutStr("note");
	spObj.setOutint("id");
	spObj.setOutStr("titleno");
	spObj.setOutStr("title", true);
	spObj.setOutStr("author", true);
	spObj.setOutStr("sort");
	spObj.setOutStr("locmarc");
	spObj.setOutint("suppid");
	spObj.setOutStr("class");
	spObj.setOutDate("pubdate");
	spObj.setOutStr("titlelabel", true);
	spObj.setOutStr("copylabel");
	spObj.setOutDate("templocvalidto");
	spObj.setOutint("origpremisesid");
	spObj.setOutint("origlocid");
	spObj.setOutint("origcatid");
	spObj.setOutint("origdevloantime");
	spObj.setOutStr("origdevlocmarc");
	dbConn.exesp(spObj);

	// copylabelStr keeps the label the caller passed in, while lblcopyStr below takes the copy
	// label the procedure returns, so the two fields can differ.
	cC.copylabelStr = copyidlabel;
	// copyid is read with getint into the primitive field copyidint, while the other ids go into
	// Integer fields via getInt.
	cC.copyidint = spObj.getint("copyid");
	cC.premidInt = spObj.getInt("premid");
	cC.circcatidInt = spObj.getInt("circcatid");
	cC.locidInt = spObj.getInt("locid");
	cC.latelocDate = spObj.getDate("latelocdate");
	cC.pubnbrStr = spObj.getStr("pubno");
	cC.devloantimeInt = spObj.getInt("devloantime");
	cC.firstlocDate = spObj.getDate("firstlocdate");
	cC.newMedia = spObj.getbool("newMedia");
	cC.devlocmarcStr = spObj.getStr("devlocmarc");
	cC.noteStr = spObj.getStr("note");
	cC.idint = spObj.getInt("id");
	cC.titlenoStr = spObj.getStr("titleno");
	cC.titleStr = spObj.getStr("title");
	cC.authorStr = spObj.getStr("author");
	cC.sortStr = spObj.getStr("sort");
	cC.locmarcStr = spObj.getStr("locmarc");
	cC.suppidint = spObj.getInt("suppid");
	cC.classStr = spObj.getStr("class");
	cC.pubDate = spObj.getDate("pubdate");
	cC.lbltitleStr = spObj.getStr("titlelabel");
	cC.lblcopyStr = spObj.getStr("copylabel");
	cC.tempLocValidTo = spObj.getDate("templocvalidto");
	cC.origPremisesId = spObj.getInt("origpremisesid");
	cC.origLocId = spObj.getInt("origlocid");
	cC.origCatId = spObj.getInt("origcatid");
	cC.origDevLoantime = spObj.getInt("origdevloantime");
	cC.origDevLocMarc = spObj.getStr("origdevlocmarc");
	return cC;
    }

    /**
     * Returnerar det interna noteringsfältet på kopian
     *
     */
     public String getCopyNote(String copyId)
 	throws SQLException
    {
	ResultSet resset = null;
	// Starts as an empty string so a copy with no row yields "" rather than null; a row whose note
	// is SQL NULL still yields null, as JDBC getString does.
	String note = "";
	try
	{
	    SPObj spObj = new SPObj("pkg_ca_copy.get_row");
	    spObj.setCur("getCopyRow");
	    spObj.setIn(copyId);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getCopyRow");
	    // When the cursor has several rows each overwrites note, so the last row's value is
	    // returned.
	    while(resset.next())
	    {
		note = resset.getString("note");
	    }
	}
	finally
	{
	    if(resset != null)
	    {
		// A failure while closing is swallowed so it cannot hide an exception already leaving the
		// try block, and the statement cleanup below still runs.
		try{resset.close();}
		catch(SQLException e){}
	    }
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}
	return note;
    }


    /**
     * Letar reda på information om en kopia.
     *
     * @return returnerar en con
     * @see CopyCon
     */
    public CopyCon getCopyInfo(String copyidlabel, String copyId)
 	throws SQLException
    {

	ResultSet resset = null;

	try
	{
	    CopyCon cC = new CopyCon();
	    SPObj spObj = new SPObj("pkg_ca_copy.get_info_on_copy");
	    // Besides the scalar outputs, the procedure returns a cursor whose rows are read only
	    // after every scalar has been copied into cC.
	    spObj.setCur("getCopyInfo");
	    spObj.setIn(copyidlabel);
	    spObj.setIn(copyId);
	    spObj.setOutint("catalogueid");
	    spObj.setOutint("copyid");
	    spObj.setOutStr("titleno");
	    spObj.setOutStr("sort", true);
	    spObj.setOutStr("titlelabel");
	    spObj.setOutStr("copylabel");
	    spObj.setOutStr("note");
	    spObj.setOutStr("premname");
	    spObj.setOutStr("locname");
	    spObj.setOutStr("pubno");
	    spObj.setOutDate("firstlocdate");
	    spObj.setOutbool("newMedia");
	    spObj.setOutDate("latelocdate");
	    spObj.setOutStr("devlocmarc");
	    spObj.setOutint("devcirccat");
	    spObj.setOutStr("devcircatname");
	    spObj.setOutint("devloantime");
	    spObj.setOutint("statusid");
	    spObj.setOutStr("statusnamn");
	    spObj.setOutDate("modify_date");
	    spObj.setOutint("totloans");
	    spObj.setOutint("yearloans");
	    spObj.setOutint("borrid");
	    spObj.setOutint("renewals");
	    spObj.setOutStr("borrname");
	    spObj.setOutStr("ciunit");
	    spObj.setOutDate("loandate");
	    spObj.setOutDate("duedate");
	    spObj.setOutbool("openLoanTime");
	    spObj.setOutStr("caughtunit");
	    spObj.setOutTimestamp("caughtdate");
	    spObj.setOutdouble("price");
	    spObj.setOutStr("delunit");
	    spObj.setOutStr("resname");
	    spObj.setOutint("res_borr_id");
	    spObj.setOutint("caLocationTypeId");
	    spObj.setOutStr("caLocationTypeName");
	    spObj.setOutDate("floatingLocValidTo");
	    spObj.setOutDate("tempLocValidFrom");
	    spObj.setOutDate("templocvalidto");
	    spObj.setOutint("origpremisesid");
	    spObj.setOutStr("origpremisesname");
	    spObj.setOutint("origlocid");
	    spObj.setOutStr("origlocname");
	    spObj.setOutint("origcatid");
	    spObj.setOutint("origdevloantime");
	    spObj.setOutStr("origdevlocmarc");
	    spObj.setOutStr("externinfo");
	    spObj.setOutStr("mediaSupplier");
	    spObj.setOutDate("pickLatestDate");
	    spObj.setOutint("accessPatronLoan");
	    spObj.setOutint("accessPatronRes");
	    dbConn.execute_sp(spObj, false);

	    cC.catalogueidint = spObj.getInt("catalogueid");
	    cC.copyidint = spObj.getint("copyid");
	    // Falls back to the caller's id when the procedure gives 0: e.g. output 0 with copyId
	    // "1234" gives 1234, while copyId "abc" fails to parse and leaves 0.
	    if(cC.copyidint == 0 && copyId != null)
	    {
		int value = 0;
		// Använd angivet copyId om proceduren inte returnerade något
		try
		{
		    value = Integer.parseInt(copyId, 10);
		}
		catch(NumberFormatException nfe)
		{
		    value = 0;
		}
		cC.copyidint = value;
	    }
	    cC.titlenoStr = spObj.getStr("titleno");
	    cC.sortStr = spObj.getStr("sort");
	    cC.lbltitleStr = spObj.getStr("titlelabel");
	    cC.lblcopyStr = spObj.getStr("copylabel");
	    cC.noteStr = spObj.getStr("note");
	    cC.premNameStr = spObj.getStr("premname");
	    cC.locNameStr = spObj.getStr("locname");
	    cC.pubnbrStr = spObj.getStr("pubno");
	    cC.firstlocDate = spObj.getDate("firstlocdate");
	    cC.newMedia = spObj.getbool("newMedia");
	    cC.latelocDate = spObj.getDate("latelocdate");
	    cC.devlocmarcStr = spObj.getStr("devlocmarc");
	    cC.devCircCatInt = spObj.getInt("devcirccat");
	    cC.catalogueName = spObj.getStr("devcircatname");
	    cC.devloantimeInt = spObj.getInt("devloantime");
	    cC.statusInt = spObj.getInt("statusid");
	    cC.statusStr = spObj.getStr("statusnamn");
	    cC.modifyDate = spObj.getDate("modify_date");
	    cC.totNbrOfLoansInt = spObj.getInt("totloans");
	    cC.yearNbrOfLoansInt = spObj.getInt("yearloans");
	    cC.borridInt = spObj.getInt("borrid");
	    cC.renewalsInt = spObj.getInt("renewals");
	    cC.borrNameStr = spObj.getStr("borrname");
	    cC.ciUnitNameStr = spObj.getStr("ciunit");
	    cC.loanDate = spObj.getDate("loandate");
	    cC.dueDate = spObj.getDate("duedate");
	    cC.isOpenLoan = spObj.getbool("openLoanTime");
	    cC.caughtCiUnitNameStr = spObj.getStr("caughtunit");
	    // Read as a timestamp so the time of day is kept; it fits the Date field because
	    // java.sql.Timestamp extends java.util.Date.
	    cC.caughtDate = spObj.getTimestamp("caughtdate");
	    cC.priceDouble = spObj.getDouble("price");
	    cC.pickPlaceNameStr = spObj.getStr("delunit");
	    cC.resNameStr = spObj.getStr("resname");
	    cC.resBorrId = spObj.getInt("res_borr_id");
	    cC.caLocationTypeId = spObj.getInt("caLocationTypeId");
	    cC.caLocationTypeName = spObj.getStr("caLocationTypeName");
	    cC.floatingLocValidTo = spObj.getDate("floatingLocValidTo");
	    cC.tempLocValidTo = spObj.getDate("templocvalidto");
	    cC.origPremisesId = spObj.getInt("origpremisesid");
	    cC.origPremisesName = spObj.getStr("origpremisesname");
	    cC.origLocId = spObj.getInt("origlocid");
	    cC.origLocName = spObj.getStr("origlocname");
	    cC.origCatId = spObj.getInt("origcatid");
	    cC.origDevLoantime = spObj.getInt("origdevloantime");
	    cC.origDevLocMarc = spObj.getStr("origdevlocmarc");
	    // The valid-from date of the temporary location goes into templocValidDate, whereas the
	    // templocvalidto output above fills tempLocValidTo.
	    cC.templocValidDate = spObj.getDate("tempLocValidFrom");
	    cC.externNote = spObj.getStr("externinfo");
	    cC.acSupplierName = spObj.getStr("mediaSupplier");
	    cC.pickLatestDate = spObj.getDate("pickLatestDate");
	    // Only an output of exactly 1 gives true; 0 or any other number gives false, replacing
	    // CopyCon's default of true.
	    cC.accessPatron = spObj.getInt("accessPatronLoan").intValue() == 1 ? true:false;
	    cC.accessPatronReservation = spObj.getInt("accessPatronRes").intValue() == 1 ? true:false;


	    OrderedTable<String, String> ordTab = new OrderedTable<String, String>();

	    resset = spObj.getCur("getCopyInfo");

		String remTxt, remDate;

	    // Each row maps its rem_step_text to the rem_datetime formatted by Validate.formatDate,
	    // put into the table in cursor order.
	    while(resset.next())
	    {
		remTxt = resset.getString("rem_step_text");
		remDate = Validate.formatDate(resset.getDate("rem_datetime"));
		ordTab.put(remTxt, remDate);
	    }
	    cC.demandOrdTab = ordTab;


	    // Returning inside try still runs the finally block, so the cursor and statements are
	    // closed before the caller gets cC.
	    return cC;
 	}
	finally
	{
	    if(resset != null)
	    {
		try{resset.close();}
		catch(SQLException e){}
	    }
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}
    }

    /**
     * Returns a LabelCopyCon if found, an empty LabelCopyCon if not found.
     *
     * @return returns a LabelCopyCon
     */
    public LabelCopyCon getLabelCopyInfo(String label)
	throws SQLException
    {
	SPObj spObj = new SPObj("pkg_ca_copy.get_lable_info_on_copy");
	spObj.setIn(label);
	spObj.setOutStr("ge_premises_name");
	spObj.setOutStr("ca_loc_name");
	spObj.setOutStr("publish_no");
	spObj.setOutDate("latest_location_date");
	dbConn.exesp(spObj);
	// The container is filled straight from the four outputs, with no check here on whether the
	// label matched anything.
	LabelCopyCon copyCon = new LabelCopyCon();
	copyCon.setPremisesName(spObj.getStr("ge_premises_name"));
	copyCon.setLocationName(spObj.getStr("ca_loc_name"));
	copyCon.setPublishNo(spObj.getStr("publish_no"));
	copyCon.setLatestLocationDate(spObj.getDate("latest_location_date"));
	return copyCon;
    }

    /**
     * Lägger upp en temporär kopia.
     *
     * @param cC innehåller data om katalogposten
     * @param labelStr exemplarets label
     * @return returnerar ett CA-katalog-id
     * @see CaTempCopyCon
     */
    public Integer addTempCopy(CaTempCopyCon cC, String labelStr)
	throws SQLException
    {
	// Creates a catalogue record through the catalogue package rather than the copy package; title
	// and author are sent on either side of the label.
	SPObj spObj = new SPObj("pkg_ca_catalog.do_insert_temporary");
	spObj.setIn(cC.titleStr, true);
	spObj.setIn(labelStr);
	spObj.setIn(cC.authorStr, true);
	spObj.setIn(cC.objCodeStr);
	spObj.setIn(cC.medieCodeStr);
	spObj.setOutint("catalogueId");
	spObj.setOutint("copyId");
	dbConn.exesp(spObj);
	// Only the catalogue id goes back to the caller; the copyId output registered above is not
	// passed back.
	return spObj.getInt("catalogueId");
    }

    /**
     * Lägger upp en temporär kopia på en befintlig katalogpost.
     *
     * @param catalogueId CA-katalog-id
     * @param labelStr exemplarets label
     * @return returnerar ett CA-exemplar-id
     */
    public Integer addTempCopy(Integer catalogueId, String labelStr)
	throws SQLException
    {
	// The label is sent before the catalogue id, the reverse of the method's parameter order.
	SPObj spObj = new SPObj("pkg_ca_copy.do_insert_temporary");
	spObj.setIn(labelStr);
	spObj.setIn(catalogueId);
	spObj.setOutint("copyId");
	dbConn.exesp(spObj);
	return spObj.getInt("copyId");
    }

    /**
     * Raderar en temporär kopia.
     *
     * @param copyId ett CA-exemplar-id
     */
    public void deleteTempCopy(Integer copyId)
	throws SQLException
    {
	SPObj spObj = new SPObj("pkg_ca_copy.do_delete_temporary");
	spObj.setIn(copyId);
	dbConn.exesp(spObj);
    }

    /**
     * Kollar om katalogpost finns med angiven label.
     *
     * @param labelStr exemplarets label
     * @return katalog-id
     */
    public Integer checkCopy(String labelStr)
	throws SQLException
    {
	// Asks the catalogue package whether a record exists for the label and returns the catalogue
	// id it outputs.
	SPObj spObj = new SPObj("pkg_ca_catalog.check_catalog_exists");
	spObj.setIn(labelStr);
	spObj.setOutint("catalogueId");
	dbConn.exesp(spObj);
	return spObj.getInt("catalogueId");
    }

    /**
     * Lokaliserar ett exemplar.
     *
     * @param labelCon en CaCopyLabelCon med data om en katalogpost
     * @param cC en CopyCon med data om exemplaret
     * @param manyCopies
     * @param localizationArea
     */
    public void locateCopy(CaCopyLabelCon labelCon, CopyCon cC, int manyCopies, int localizationArea)
	throws SQLException
    {
	SPObj spObj = new SPObj("pkg_ca_copy.locate");
	// Inputs come from both containers and the two int arguments in this fixed sequence;
	// newLocint, geOrgAccountIdInt, geOrgIdUnitInt, floatingValidToDate, caNotAvailableCauseId and
	// readyForShelfBool are read nowhere else in this class.
	spObj.setIn(cC.geOrgAccountIdInt);
	spObj.setIn(cC.newLocint);
	spObj.setIn(localizationArea);
	spObj.setIn(labelCon.getOrderint());
	spObj.setIn(labelCon.getCaCatalogId());
	spObj.setIn(labelCon.getCaCopyId());
	spObj.setIn(cC.caLocationTypeId);
	spObj.setIn(cC.geOrgIdUnitInt);
	spObj.setIn(cC.floatingValidToDate);
	spObj.setIn(cC.tempLocValidTo);
	spObj.setIn(cC.premidInt);
	spObj.setIn(cC.locidInt);
	spObj.setIn(cC.circcatidInt);
	spObj.setIn(cC.pubnbrStr);
	spObj.setIn(cC.devloantimeInt);
	spObj.setIn(cC.devlocmarcStr);
	spObj.setIn(cC.noteStr);
	spObj.setIn(cC.lbltitleStr);
	spObj.setIn(cC.lblcopyStr);
	spObj.setIn(manyCopies);
	spObj.setIn(cC.acSupplierIdInt);
	spObj.setIn(cC.newMedia);
	spObj.setIn(cC.purchasePrice);
	spObj.setIn(cC.caNotAvailableCauseId);
   	spObj.setIn(cC.externNote);
	spObj.setIn(cC.readyForShelfBool);
 	spObj.setOutint("premidInt");
	spObj.setOutint("locidInt");
	spObj.setOutStr("locmarc");
	spObj.setOutint("status_code");
	spObj.setOutStr("status_message");
	dbConn.exesp(spObj);
	// Results are written back into the passed CopyCon, overwriting premidInt and locidInt that
	// were just sent as inputs; since nothing is returned, the outcome is found in cC.statusCode
	// and cC.statusMessage.
	cC.premidInt = spObj.getInt("premidInt");
	cC.locidInt = spObj.getInt("locidInt");
	cC.locmarcStr = spObj.getStr("locmarc");
	cC.statusCode = spObj.getInt("status_code");
	cC.statusMessage = spObj.getStr("status_message");
    }

    /**
     * Kopplar ihop en temporär kopia med en permanent.
     *
     * @param lbl aktuell labelsträng
     * @param id id-nr
     * @return exemplar-id
     */
    public Integer connectCopy(String lbl, Integer id)
	throws SQLException
    {
	// Runs do_insert_linked with the label and id and returns the id the procedure outputs.
	SPObj spObj = new SPObj("pkg_ca_copy.do_insert_linked");
	spObj.setIn(lbl);
	spObj.setIn(id);
	spObj.setOutint("id");
	dbConn.exesp(spObj);
	Integer copyIdInt = spObj.getInt("id");
	return copyIdInt;
    }

    /**
     * Sorterar ut exemplar.
     *
     * @param lblStr exemplarets label
     * @param levelint
     * @param checkFlag
     * @param doIndex
     * @param multi
     * @return huvuduppslag, meddelande och id
     */
    public Vector<Object> sortOut(String lblStr, int levelint, int checkFlag, boolean doIndex, boolean multi)
	throws SQLException
    {
	SPObj spObj = new SPObj("pkg_ca_copy.sort_out");
	spObj.setIn(lblStr);
	spObj.setIn(levelint);
	spObj.setIn(checkFlag);
	// The fourth input is always the constant 1; the caller has no parameter to change it.
	spObj.setIn(1);
	spObj.setIn(doIndex);
	spObj.setIn(multi);
	spObj.setOutint("id");
	spObj.setOutStr("mainEntry", true);
	spObj.setOutStr("message");
	dbConn.exesp(spObj);
	// Results are positional: index 0 is the mainEntry string, 1 the message string and 2 the
	// Integer id, so callers must cast each element by index.
	Vector<Object> v= new Vector<Object>();
	v.addElement(spObj.getStr("mainEntry"));
	v.addElement(spObj.getStr("message"));
	v.addElement(spObj.getInt("id"));
	return v;
    }

    /**
     * Uppdaterar om ett exemplar.
     *
     * @param cC CopyCon
     */
    public void updateCopy(CopyCon cC)
	throws SQLException
    {
	// Runs the relocate procedure with the copy id and seven fields from cC; nothing is read back,
	// so cC is left as it was.
	SPObj spObj = new SPObj("pkg_ca_copy.relocate");
	spObj.setIn(cC.copyidint);
	spObj.setIn(cC.premidInt);
	spObj.setIn(cC.circcatidInt);
	spObj.setIn(cC.locidInt);
	spObj.setIn(cC.pubnbrStr);
	spObj.setIn(cC.devloantimeInt);
	spObj.setIn(cC.devlocmarcStr);
	spObj.setIn(cC.noteStr);
	dbConn.exesp(spObj);
    }

    /**
     * Updates info on a copy.
     *
     * @param cC
     * @see CopyCon
     */
    public void updateCopyInfo(CopyCon cC)
	throws SQLException
    {
	// Sends ten fields of cC, among them status, price and both notes; unlike locateCopy, no
	// output is read back into cC.
	SPObj spObj = new SPObj("pkg_ca_copy.do_update_info");
	spObj.setIn(cC.copyidint);
	spObj.setIn(cC.circcatidInt);
	spObj.setIn(cC.devlocmarcStr);
	spObj.setIn(cC.devloantimeInt);
	spObj.setIn(cC.pubnbrStr);
	spObj.setIn(cC.statusInt);
	spObj.setIn(cC.newMedia);
	spObj.setIn(cC.priceDouble);
	spObj.setIn(cC.noteStr);
	spObj.setIn(cC.externNote);

	dbConn.exesp(spObj);
    }

    /**
     * Relokerar ett exemplar
     *
     * @param copyidint CA-exemplar-id
     * @param checkLoanExist
     * @return loanExist
     */
    public boolean updateCopyRelocate(int copyidint, boolean checkLoanExist)
	throws SQLException
    {
	boolean loanExist = false;
 	SPObj spObj = new SPObj("pkg_ca_copy.do_update_relocate");
	spObj.setIn(copyidint);
	spObj.setIn(checkLoanExist);
	// With checkLoanExist true, error 50864 becomes a true return; with checkLoanExist false, or
	// with any other error code, the exception is rethrown, e.g. false plus 50864 still throws.
	try
	{
	    dbConn.exesp(spObj);
	}
	catch (SQLException e)
	{
	    if(e.getErrorCode() == 50864 // loan exists
		&& checkLoanExist)
	    {
		loanExist = true;
	    }
	    else
	    {
		throw e;
	    }
	}
	return loanExist;
    }

    /**
     * Deletes e-loans for a copy.
     *
     * @param caCopyId
     */
  public void deleteELoan(Integer caCopyId)
	    throws SQLException
	{
	    // Calls the loan package rather than the copy package, passing only the copy id; nothing
	    // is returned.
	    SPObj spObj = new SPObj("pkg_ci_loan.do_delete_eloan_for_copy");
	    spObj.setIn(caCopyId);
	    dbConn.exesp(spObj);
	}

    /**
     * Reads the copy's history from fromDate through a cursor and turns each row into a
     * CaCopyHistoryCon, keyed by its position.
     */
    public OrderedTable<Integer, CaCopyHistoryCon> getCopyHistory(String copyId, Date fromDate)
        throws SQLException
    {
	ResultSet resset = null;

	try
	{
	    SPObj spObj = new SPObj("pkg_ca_copy_history.get_all_for_copy");
	    spObj.setCur("getAcctHistLoan");
	    spObj.setIn(copyId);
	    spObj.setIn(fromDate);
	    dbConn.execute_sp(spObj, false);
	    resset = spObj.getCur("getAcctHistLoan");
	    OrderedTable<Integer, CaCopyHistoryCon> ordTab = new OrderedTable<Integer, CaCopyHistoryCon>();
	    // i gives each row a key counting from 0 in cursor order, e.g. three rows become keys 0, 1
	    // and 2; no rows gives an empty table.
	    int i = 0;
	    CaCopyHistoryCon caCopyHistoryCon = null;

 	    while(resset.next())
	    {
		caCopyHistoryCon = new CaCopyHistoryCon();
		caCopyHistoryCon.copyIdInt = resset.getInt("ca_copy_id");
		caCopyHistoryCon.labelStr = resset.getString("label");
		caCopyHistoryCon.actionTxt = resset.getString("action_text");
		caCopyHistoryCon.userId = resset.getString("sy_user_id");
		caCopyHistoryCon.userName = resset.getString("user_name");
		caCopyHistoryCon.geOrgIdUnit = resset.getInt("ge_org_id_unit");
		caCopyHistoryCon.geOrgNameUnit = resset.getString("ge_org_name_unit");
		caCopyHistoryCon.ci_unit_id = resset.getInt("ci_unit_id");
		caCopyHistoryCon.ci_unit_name = resset.getString("ci_unit_name");
		caCopyHistoryCon.eventDatetime = resset.getTimestamp("event_datetime");
		ordTab.put(new Integer(i), caCopyHistoryCon);
		i++;
	     }


		return ordTab;

	} // try
	finally
	{
	    // Closing happens after the table is built and also when reading throws, so the statements
	    // are released in both cases.
	    if(resset != null)
	    {
		try{resset.close();}
		catch(SQLException e){}
	    }
	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();

	}
    }
}
