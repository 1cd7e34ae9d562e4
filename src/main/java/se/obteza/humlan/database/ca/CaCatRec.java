package se.obteza.humlan.database.ca;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.LeaderFieldType;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;

import java.io.IOException;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRetCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.il.IlLoan3950Con;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class CaCatRec {

	private static Logger logger = Logger.getLogger(CaCatRec.class);

	protected DBConn dbConn = null;

	private int catalogTypeId;

	private Integer marcStdId;

	private boolean expRec;

	private boolean oaiFlag;

	private Integer oaiId;

	private Integer supplierIdLink;
	
	private DiacriteTranslater translater;

	public CaCatRec(DBConn db) {
		dbConn = db;
		try {
			this.marcStdId = GlobalInfo.getMarcStdId();
		}
		catch (SQLException sE) {
			logger.debug(sE, sE);
		}
	}

	/**
	 adds a catalogue record to the database

	 @param titleNo
	 The titleNo

	 @param ca_catalog_type_Id
	 A primary key to the ca_catalog_type table.

	 @param marcStr
	 The serialized record.

	 @param exportet
	 Indicates if the record may be exported or not.

	 @param oai
	 Indicates if the record should be exported trough oai or not.

	 @param ca_supplier_id
	 The supplier id of the record.

	 @param link_title_no
	 The catalogue record's link title no. Null if none.

	 @param ca_supplier_id_link
	 The catalogue record's link supplier id.

	 @return
	 The primary key to the inserted row.

	 */
	public int addCatRec(String titleNo, int ca_catalog_type_Id, String marcStr, boolean exportet, boolean oai,
			Integer ca_supplier_id, String link_title_no, Integer ca_supplier_id_link, Integer oaiId, int localChanged)
			throws SQLException, IOException {

		SPObj spObj = new SPObj("pkg_ca_catalog.do_insert");
		spObj.setIn(titleNo);
		spObj.setIn(ca_catalog_type_Id);
		// The record text goes in as a CLOB because it can be longer than a plain string parameter
		// allows.
		spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
		spObj.setIn(ca_supplier_id);
		spObj.setIn(link_title_no);
		spObj.setIn(ca_supplier_id_link);
		// The procedure takes the inverted flag, so true is sent when the record may not be
		// exported.
		spObj.setIn(!exportet); // The procedure expect 1 if not exportet
		spObj.setIn(oai);
		spObj.setIn(localChanged);
		spObj.setOutint("recid");
		spObj.setOutint("oaiid");
		dbConn.exesp(spObj);

		// An OAI id of 0 means none was created; it is stored as null so getOaiId reports no OAI
		// id.
		this.oaiId = new Integer(spObj.getint("oaiid"));
		if (this.oaiId.intValue() == 0) this.oaiId = null;

		// The returned key is the new record id; the OAI id is only kept in the oaiId field.
		return spObj.getint("recid");
	}

	/**
	 This is a method which gets title information for a catalog record.

	 @param	catid				The id of the catalog record
	 @param	tag_id				The type of information to get
	 @param doku_int			Flag passed on to the procedure
	 @return String				The title information
	 */
	public String getTitleInfo(Integer catid, int tag_id, int doku_int)
			throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.get_title_info");
		spObj.setIn(catid);
		spObj.setIn(tag_id);
		spObj.setIn(doku_int);
		// The procedure takes a search code as its fourth parameter and it is always sent as 0.
		spObj.setIn(0); // searchCode is always 0
		spObj.setOutStr("titleInfo", true);
		dbConn.exesp(spObj);

		return spObj.getStr("titleInfo");
	}
	
	/**
	 This is a method which gets a new titleNo.

	 @return String				the new titleNo
	 */
	public String getTitleNo() throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.get_title_no");
		spObj.setOutStr("titleno");
		dbConn.exesp(spObj);

		return spObj.getStr("titleno");
	}

	/**
	 * This is a method which deletes the catalogue record represented by id.
	 * 
	 * @param recId					The id of the record to delete.
	 * @param nightlyIndexFlag		The nightly index flag passed on to the procedure.
	 * @param warnPeExist		 	Whether to warn if there are existing 
	 * 								entries connected to the deleted record.
	 * @throws SQLException
	 */
	public void delCatRec(int recId, int nightlyIndexFlag, boolean warnPeExist)
			throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.do_delete");
		spObj.setIn(recId);
		spObj.setIn(nightlyIndexFlag);
		// The procedure takes the warning flag as 1 or 0.
		spObj.setIn(warnPeExist ? 1 : 0);
		dbConn.exesp(spObj);
	}

	/**
	 This is a method which gets the marcposts for a record and returns
	 them as one String. It also stores the catalog type, link supplier,
	 export and OAI information of the record.

	 @param	in_ca_catalog_id	The id of the catalog to be referred to
	 @return String 			The field code and info for each row, each row
	 starting with "*¤" and ending with a line break
	 */
	public String getCatRec(int in_ca_catalog_id) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_catalog.get_string_for_catalog_id");
			spObj.setCur("marc");
			spObj.setIn(in_ca_catalog_id);
			spObj.setOutint("catalogTypeId");
			spObj.setOutint("ca_catalog_oai_id");
			spObj.setOutStr("link_title_no");
			spObj.setOutint("link_supplier_id");
			spObj.setOutint("ca_catalog_link_type_id");
			spObj.setOutint("expint");
			dbConn.execute_sp(spObj, false);

			// These fields keep the state of the last record read, and the getters below return it
			// until the next getCatRec call.
			catalogTypeId = spObj.getint("catalogTypeId");

			supplierIdLink = new Integer(spObj.getint("link_supplier_id"));

			// The procedure reports 0 when export is allowed, so expRec is the inverse of expint.
			expRec = spObj.getint("expint") == 0;

			// An OAI id of 0 means the record has no OAI id; it is kept as null and oaiFlag set to
			// false so getOaiId and isOai agree.
			oaiId = new Integer(spObj.getint("ca_catalog_oai_id"));
			if (oaiId.intValue() == 0) {
				oaiFlag = false;
				oaiId = null;
			} else oaiFlag = true;

			resset = spObj.getCur("marc");
			StringBuilder sB = new StringBuilder();
			String tStr;
			while (resset.next()) {
				// Each row is written as "*¤", the field code, the info and a line break, which is
				// the format callers of getCatRec read.
				sB.append("*¤");
				tStr = resset.getString("field_code");
				sB.append(tStr);
				// For marc standard 1, tags 001 and 008 drop their first two stored characters.
				// For example a stored info of "xx123" is written as "123"; info shorter than two
				// characters throws StringIndexOutOfBoundsException. marcStdId is null if
				// GlobalInfo failed in the constructor, and then this throws NullPointerException.
				if (marcStdId.intValue() == 1) // tag 001 and 008
					// always without first two
					// characters
					if (tStr.equals("001") || tStr.equals("008")) {
						sB.append(resset.getString("info").substring(2));
					}
					else {
						sB.append(resset.getString("info"));
					}
				else if (marcStdId.intValue() == 3) // tag 000, 001,
				// 003, 005, 006, 007, 008
				// always without first two
				// characters
				if (tStr.equals("000") || tStr.equals("001") || tStr.equals("003") || tStr.equals("005")
						|| tStr.equals("006") || tStr.equals("007") || tStr.equals("008")) {
					sB.append(resset.getString("info").substring(2));
				}
				else {
					sB.append(resset.getString("info"));
				}
				else {
					sB.append(resset.getString("info"));
				}
				sB.append("\n");
			}

			return sB.toString();
		}
		finally {
			// The cursor is closed quietly, then both statements are closed even if reading
			// failed, so the connection can be reused.
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 This is a method which gets the marcposts for a record and stores
	 that data in a OrderedTable with CaCatPostCon objects.

	 @param	catRecIdInt			The id of the catalog rec to be referred to
	 @return OrderedTable<Integer, CaCatPostCon> 		
	 */
	public OrderedTable<Integer, CaCatPostCon> getCatRecList(Integer catRecIdInt) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_catalog.get_string_for_catalog_id");
			spObj.setCur("marc");
			spObj.setIn(catRecIdInt);
			spObj.setOutint("catalogTypeId");
			spObj.setOutStr("link_title_no");
			spObj.setOutint("link_supplier_id");
			spObj.setOutint("ca_catalog_link_type_id");
			spObj.setOutint("ca_catalog_oai_id");
			spObj.setOutint("expint");
			// Only the cursor is read; the output values are registered because the procedure
			// declares them, and unlike getCatRec none of the stored state fields are updated.
			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("marc");

			OrderedTable<Integer, CaCatPostCon> ordTab = new OrderedTable<Integer, CaCatPostCon>();
			CaCatPostCon caCatPostCon;
			
			int row = 0;
			while (resset.next()) {
				caCatPostCon = new CaCatPostCon();
				
				caCatPostCon.catRecIdInt = catRecIdInt;
				
				caCatPostCon.fieldCodeStr = resset.getString("field_code");
				
				// marcStdId must be non-null here, as in getCatRec.
				if (marcStdId.intValue() == 1) // tag 001 and 008
				// always without first two
				// characters
				if (caCatPostCon.fieldCodeStr.equals("001") || caCatPostCon.fieldCodeStr.equals("008")) {
					caCatPostCon.infoStr = resset.getString("info").substring(2);
				}
				else {
					caCatPostCon.infoStr = resset.getString("info");
				}
				else if (marcStdId.intValue() == 3) // tag 00 always
				// without first two
				// characters
				if (caCatPostCon.fieldCodeStr.startsWith("00")) {
					caCatPostCon.infoStr = resset.getString("info").substring(2);
				}
				else {
					caCatPostCon.infoStr = resset.getString("info");
				}
				else {
					caCatPostCon.infoStr = resset.getString("info");
				}
				// Rows are keyed by their position from 0, so the table keeps the order of the
				// cursor.
				ordTab.put(new Integer(row), caCatPostCon);

				++row;
			}

			return ordTab;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 This is a method which gets a record as a Marc21 object from database.

	 @param	CaCatalogId					The id of the catalog record to be referred to.
	 @param setLeader 					If true, a record without leader gets an empty <leader> tag.
	 @param translateDia				If true, diacritics in subfields are translated.
	 @return RecordType						The record as an marc21 object.
	 */
	public RecordType getMarc(Integer CaCatalogId, boolean setLeader, boolean translateDia) throws SQLException, IOException {
		ResultSet resset = null;
		// The translater is built once per instance and reused by later calls; it reads the marc
		// standard from GlobalInfo on each first use, not from the marcStdId field.
		if (this.translater == null) {
			translater = new DiacriteTranslater(dbConn, "ISO8859", GlobalInfo.getMarcStdId());
		}
		try {
			SPObj spObj = new SPObj("pkg_ca_catalog_rows.get_all_for_catalog_id");
			spObj.setCur("marc");
			spObj.setIn(CaCatalogId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("marc");
			RecordType recordCon = new RecordType(); 
			while (resset.next()) {
							
				String fieldCode = resset.getString("field_code");
				String data = resset.getString("data");
				// Tag "000" is the leader; a later "000" row replaces an earlier one.
				if (fieldCode.equals("000")){
					LeaderFieldType leaderFieldType = new LeaderFieldType();
					leaderFieldType.setValue(data);
					recordCon.setLeader(leaderFieldType);
					continue;
				}
				else if (fieldCode.charAt(0) == '0'  && fieldCode.charAt(1) == '0'){
					ControlFieldType controlFieldType = new ControlFieldType();
					controlFieldType.setTag(fieldCode);
					controlFieldType.setValue(data);
					recordCon.getControlfield().add(controlFieldType);
					continue;
				}
				
				DataFieldType dataField = new DataFieldType();
				dataField.setTag(fieldCode);
				dataField.setInd1(resset.getString("ind_1"));
				dataField.setInd2(resset.getString("ind_2"));
				if (data == null)
					data = "";
				
				int epos;
				String delf;
				String subField;	
				// Walks the subfields: each one starts at a '$', the next character is its code
				// and the value runs to the next '$' or the end. For example "$aTitle$bSub" gives
				// code "a" with value "Title" and code "b" with value "Sub"; text before the first
				// '$' is dropped.
				for (int spos = data.indexOf('$'); spos >= 0; spos = epos) {
					// A '$' as the last character of data makes substring(spos + 1, spos + 2)
					// throw StringIndexOutOfBoundsException.
					delf = data.substring(spos + 1, spos + 2);
					epos = data.indexOf('$', spos + 1);
					// The next '$' is always searched from spos + 1, so a found epos is always
					// greater than zero and this test only tells "found" from "not found" (-1).
					if (epos > 0){
						subField = data.substring(spos + 2, epos);
					}	
					else{
						subField = data.substring(spos + 2);
					}
					SubfieldatafieldType subfieldatafieldType = new SubfieldatafieldType();
					subfieldatafieldType.setCode(delf);
					// Diacritics are translated only in subfield values, never in control fields
					// or the leader.
					subfieldatafieldType.setValue(translateDia ? this.translater.translDia(subField) : subField);
					dataField.getSubfield().add(subfieldatafieldType);
				}
				
				recordCon.getDatafield().add(dataField);
			}
			// A record with no leader row gets a leader of spaces only when setLeader is true;
			// otherwise getLeader() stays null for the caller.
			if (recordCon.getLeader() == null && setLeader){
				LeaderFieldType leaderFieldType = new LeaderFieldType();
				leaderFieldType.setValue("                        ");
				recordCon.setLeader(leaderFieldType);
			}
			
			return recordCon;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	 /**
	 This is a method which gets the title and the author for a catalog record
	 and stores that data in a CaCatalogCon object. 

	 @param	catalogId				The catalogId for the id to fetch
	 information on.
	 @return CaCatalogCon				A CaCatalogCon object with the title
	 and author information
	 */
	public CaCatalogCon getTitle(Integer catalogId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_catalog.get_info");
		spObj.setIn(catalogId);
		spObj.setOutStr("titleno");
		spObj.setOutStr("author", true);
		spObj.setOutStr("title", true);
		spObj.setOutStr("locmarc");
		spObj.setOutStr("isbn");
		spObj.setOutint("ca_supplier_id");
		dbConn.exesp(spObj);

		CaCatalogCon cC = new CaCatalogCon();

		cC.titleNoStr = spObj.getStr("titleno");
		cC.titleStr = spObj.getStr("title");
		cC.authorStr = spObj.getStr("author");
		cC.isbnStr = spObj.getStr("isbn");
		cC.locMarcStr = spObj.getStr("locmarc");
		// getInt gives an Integer, so the supplier id may be null, unlike the int values read with
		// getint elsewhere.
		cC.caSupplierId = spObj.getInt("ca_supplier_id");

		return cC;
	}

	/**
	 Gets the catalog type id of the record last read by getCatRec.

	 @return int	The catalog type id
	 */
	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	/**
	 Determines if records is exported or not.

	 @return boolean
	 */
	public boolean getExpRec() {
		return expRec;
	}

	/**
	 Determines if the current record should be exported through OAI.

	 @return boolean		
	 */
	public boolean isOai() {
		return oaiFlag;
	}

	/**
	 Gets the OAI's ID.

	 @return Integer		null if no oai no.
	 */
	public Integer getOaiId() {
		return oaiId;
	}

	/**
	 Gets the current records supplier link

	 @return Integer
	 */
	public Integer getSupplierLink() {
		return supplierIdLink;
	}

	/**
	 It updates a record in the database.

	 @param recrep
	 The catalog ID of the record.

	 @param fields
	 The serialized record.

	 @param catTypeId
	 A primary key to the ca_catalog_type table.

	 @param exp
	 Wheter the record should exported or not.

	 @param oai
	 Wheter the record should be exported through OAI or not.

	 @return int							The OAI no.
	 */
	public int updateCatRec(int recrep, String fields, int catTypeId, int exp, int oai, Integer oaiId,
			String linkTitleNo, Integer supplierIdLink) throws SQLException, IOException {

		SPObj spObj = new SPObj("pkg_ca_catalog.do_update");
		spObj.setIn(recrep);
		// The order of parameters must match the do_update procedure, which takes the id first and
		// the record text second, unlike do_insert.
		spObj.setIn(spObj.createCLOB(dbConn.getConnection(), fields, true), true);
		spObj.setIn(catTypeId);
		spObj.setIn(linkTitleNo);
		spObj.setIn(supplierIdLink);
		spObj.setIn(exp);
		spObj.setIn(oai);
		spObj.setIn(oaiId);
		spObj.setOutint("ca_catalog_oai_id");
		dbConn.exesp(spObj);

		// The returned value is the OAI id the procedure reports for the record after the update.
		return spObj.getint("ca_catalog_oai_id");
	}

	/**
	 Function that validates the serialized catalogue record so it follows the marc standard.

	 @param	fields				The serialized record.
	 */
	public void validateCatRec(String fields) throws SQLException, IOException {

		SPObj spObj = new SPObj("pkg_ca_catalog.validate_marc");
		spObj.setIn(spObj.createCLOB(dbConn.getConnection(), fields, true), true);
		dbConn.exesp(spObj);

	}

	/**
	 Function that checks if this ISBN already is registred in the database.

	 @param	catalogueId	ID of the current record.
	 @param isbnStr	The ISBN to check.
	 */
	public void checkIsbnExists(Integer catalogueId, String isbnStr) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.check_isbn_exists");
		spObj.setIn(isbnStr, true);
		spObj.setIn(catalogueId);
		dbConn.exesp(spObj);

	}

	/**
	 This is a method which gets all marc formats for one marc standard

	 @param	in_ca_marc_std_id	The marc standard to get
	 @return OrderedTable<Integer, CatRecCon>
	 */
	public OrderedTable<Integer, CatRecCon> getAllMarcFormats(Integer in_ca_marc_std_id) throws SQLException {
		ResultSet resset = null;
		CatRecCon catRecCon;
		try {
			SPObj spObj = new SPObj("pkg_ca_marc.get_all_for_marc_std");
			spObj.setCur("getAllMarcFormats");
			spObj.setIn(in_ca_marc_std_id);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllMarcFormats");

			OrderedTable<Integer, CatRecCon> ordTab = new OrderedTable<Integer, CatRecCon>();

			while (resset.next()) {
				catRecCon = new CatRecCon();

				catRecCon.marcStdIdInt = in_ca_marc_std_id;
				catRecCon.marcIdInt = new Integer(resset.getInt("ca_marc_id"));
				catRecCon.conceptIdStr = resset.getString("ca_concept_id");
				catRecCon.fieldcodeStr = resset.getString("field_code");
				catRecCon.nameStr = resset.getString("name");
				// Import is true only when the column holds exactly 1.
				catRecCon.importBool = resset.getInt("import") == 1;

				// Formats are keyed by their marc id.
				ordTab.put(catRecCon.marcIdInt, catRecCon);
			}

			return ordTab;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 This is a method which gets all pos's for one format

	 @param	in_ca_marc_std_id	The marc standard to get
	 @param in_ca_concept_id 	The concept id to get the pos's for
	 @return OrderedTable<String, CatRecDetailCon>
	 */
	public OrderedTable<String, CatRecDetailCon> getAllValuePos(Integer in_ca_marc_std_id, String in_ca_concept_id)
			throws SQLException {
		ResultSet resset = null;
		CatRecDetailCon catRecDetailCon;
		try {
			SPObj spObj = new SPObj("pkg_ca_marc.get_value_pos");
			spObj.setCur("getAllValuePos");
			spObj.setIn(in_ca_marc_std_id);
			spObj.setIn(in_ca_concept_id);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllValuePos");

			StringBuilder tStrBuf = new StringBuilder();
			
			OrderedTable<String, CatRecDetailCon> ordTab = new OrderedTable<String, CatRecDetailCon>();

			while (resset.next()) {
				catRecDetailCon = new CatRecDetailCon();

				catRecDetailCon.conceptIdStr = in_ca_concept_id;
				catRecDetailCon.fieldCodeStr = resset.getString("field_code");

				// tStrBuf is never cleared, so each row's pfCodeStr holds the "$"-prefixed codes
				// of that row and every row before it. For example codes "a" then "b" give "$a"
				// then "$a$b".
				if (resset.getString("pf_code") != null) {
					tStrBuf.append("$");
					tStrBuf.append(resset.getString("pf_code"));
				}

				catRecDetailCon.pfCodeStr = tStrBuf.toString();
				catRecDetailCon.ind1Str = resset.getString("ind_1");
				catRecDetailCon.ind2Str = resset.getString("ind_2");
				catRecDetailCon.startPosInt = new Integer(resset.getInt("start_pos"));
				catRecDetailCon.endPosInt = new Integer(resset.getInt("end_pos"));

				// Every row uses the same key, the concept id passed in, so rows put later replace
				// earlier ones under that key.
				ordTab.put(catRecDetailCon.conceptIdStr, catRecDetailCon);
			}

			return ordTab;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 This is a method which gets all pos's for one format

	 @param	in_ca_marc_id	The marc format to get
	 @param in_ca_concept_detail_id 	The concept detail id to get the pos's for
	 @return OrderedTable<Integer, CatRecDetailCon>
	 */
	public OrderedTable<Integer, CatRecDetailCon> getAllValueDetailPos(Integer in_ca_marc_id, String in_ca_concept_detail_id)
			throws SQLException {
		ResultSet resset = null;
		CatRecDetailCon catRecDetailCon;
		try {
			SPObj spObj = new SPObj("pkg_ca_marc_detail.get_value_pos");
			spObj.setCur("getAllValueDetailPos");
			// The procedure takes the concept detail id before the marc id, the reverse of this
			// method's parameter order.
			spObj.setIn(in_ca_concept_detail_id);
			spObj.setIn(in_ca_marc_id);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllValueDetailPos");

			OrderedTable<Integer, CatRecDetailCon> ordTab = new OrderedTable<Integer, CatRecDetailCon>();

			while (resset.next()) {
				catRecDetailCon = new CatRecDetailCon();

				catRecDetailCon.marcIdInt = in_ca_marc_id;
				catRecDetailCon.pfCodeStr = resset.getString("pf_code");
				catRecDetailCon.startPosInt = new Integer(resset.getInt("start_pos"));
				catRecDetailCon.endPosInt = new Integer(resset.getInt("end_pos"));

				// All rows share the marc id as key, so later rows replace earlier ones under it.
				ordTab.put(catRecDetailCon.marcIdInt, catRecDetailCon);
			}

			return ordTab;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 This is a method which gets all Age Classes

	 @return OrderedTable<String, CatRecAgeCon>
	 */
	public OrderedTable<String, CatRecAgeCon> getAllAgeClasses() throws SQLException {
		ResultSet resset = null;
		CatRecAgeCon catRecAgeCon;
		try {
			SPObj spObj = new SPObj("pkg_sy_ca_age_grp.get_all");
			spObj.setCur("getAllAgeClasses");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllAgeClasses");

			OrderedTable<String, CatRecAgeCon> ordTab = new OrderedTable<String, CatRecAgeCon>();

			while (resset.next()) {
				catRecAgeCon = new CatRecAgeCon();

				catRecAgeCon.syCaAgeGrpIdStr = resset.getString("sy_ca_age_grp_id");
				catRecAgeCon.nameStr = resset.getString("name");

				ordTab.put(catRecAgeCon.syCaAgeGrpIdStr, catRecAgeCon);
			}

			return ordTab;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 This is a method which checks if a title number already exists
	 for the supplier.
	 */
	public void hpdpValidate(Integer supplierInt, String titlenoStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_catalog.check_title_exists");
		spObj.setIn(supplierInt);
		spObj.setIn(titlenoStr);
		dbConn.exesp(spObj);

	}

	/**
	 This is a method which which gets all default details for the supplied
	 marc format

	 @param	in_ca_marc_id	The marc format to get
	 @return	OrderedTable<String, CatRecDetailCon>
	 */
	public OrderedTable<String, CatRecDetailCon> getDefaultDetails(Integer in_ca_marc_id) throws SQLException {
		ResultSet resset = null;
		CatRecDetailCon catRecDetailCon;
		try {
			SPObj spObj = new SPObj("pkg_ca_marc_detail.get_default_details");
			spObj.setCur("getDefaultDetails");
			spObj.setIn(in_ca_marc_id);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getDefaultDetails");

			OrderedTable<String, CatRecDetailCon> ordTab = new OrderedTable<String, CatRecDetailCon>();

			while (resset.next()) {
				catRecDetailCon = new CatRecDetailCon();

				catRecDetailCon.marcIdInt = in_ca_marc_id;
				catRecDetailCon.conceptIdStr = resset.getString("ca_concept_detail_id");
				catRecDetailCon.pfCodeStr = resset.getString("pf_code");
				catRecDetailCon.ind1Str = resset.getString("ind_1");
				catRecDetailCon.ind2Str = resset.getString("ind_2");

				ordTab.put(catRecDetailCon.conceptIdStr, catRecDetailCon);
			}

			return ordTab;
		}
		finally {
			if (resset != null) try {
				resset.close();
			}
			catch (SQLException sE) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

	}


	/**
	 Get an catalog record, represented as a CatalogRecCon object

	 @param catalogID The CA_CATALOG_ID that you want information for.

	 @return CatalogRecCon object with the catalog record. Nested arrays
	 inside the object containing more information.
	 */
	public CatalogRecCon getCatalogRecord(Integer catalogID) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.get_catalog_record");
		spObj.setIn(catalogID);
		spObj.setArray("fieldData", GlobalInfo.getCatalogRecordTableType());
		spObj.setOutint("caCatalogTypeId");
		spObj.setOutint("caCatalogOAIId");
		spObj.setOutint("SupplierId");
		spObj.setOutint("localChanged");
		spObj.setOutint("exportAllowed");
		spObj.setOutStr("sy_user_id_create");
		spObj.setOutTimestamp("create_datetime");
		spObj.setOutStr("sy_user_id_modify");
		spObj.setOutTimestamp("modify_datetime");
		dbConn.exesp(spObj);
		Array fieldDataArr = spObj.getArray("fieldData");
		// The nested field array is turned into the record first; the scalar outputs are set on it
		// afterwards.
		CatalogRecCon catRecCon = fetchCatalogRecCon(fieldDataArr);
		catRecCon.setCatalogTypeID(spObj.getInt("caCatalogTypeId"));
		catRecCon.setCatalogOAIID(spObj.getInt("caCatalogOAIId"));
		catRecCon.setSupplierID(spObj.getInt("SupplierId"));
		// A null localChanged counts as not locally changed.
		Integer lc = spObj.getInt("localChanged");
		if (lc == null) catRecCon.setLocalChanged(false);
		else
			catRecCon.setLocalChanged(lc.intValue() == 1);
		// exportAllowed must not come back null here, or intValue throws NullPointerException.
		catRecCon.setExportAllowed(spObj.getInt("exportAllowed").intValue() == 1);
		catRecCon.setSyUserIdCreate(spObj.getStr("sy_user_id_create"));
		catRecCon.setCreateDateTime(spObj.getTimestamp("create_datetime"));
		catRecCon.setSyUserIdModify(spObj.getStr("sy_user_id_modify"));
		catRecCon.setModifyDateTime(spObj.getTimestamp("modify_datetime"));

		return catRecCon;
	}

	/**
	 This is a method which inserts a Catalog Record into the database.

	 @param	catRec			The Catalog Record to insert into the database
	 @param	titleNo			Title Number for the new record
	 @param catTypeId		ID of the CA_CATALOG that should hold this
	 Catalog Record.
	 @param	supplierId		ID of the supplier of the record
	 @param	linkedTitleNo		Number of linked title
	 @param	linkedSupplierId	ID of supplier holding the linked catalog record
	 @param	exportAllowed	Can this record be exported to other systems
	 @param	createOAI		Should this Catalog Record have an OAI number
	 @param	checkISBN		Should the ISBN be checked
	 @param	localChanged	Is the record locally changed
	 */
	public CataloguingRetCon insertCatalogRecord(CatalogRecCon catRec, String titleNo, Integer catTypeId,
			Integer supplierId, String linkedTitleNo, Integer linkedSupplierId, boolean exportAllowed, boolean createOAI,
			boolean checkISBN, boolean localChanged) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.do_insert");
		spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
		spObj.setInARRAY(createCatalogRecordObject(catRec));
		spObj.setIn(checkISBN);
		spObj.setIn(titleNo);
		spObj.setIn(catTypeId);
		spObj.setIn(supplierId);
		spObj.setIn(linkedTitleNo);
		spObj.setIn(linkedSupplierId);
		// The procedure takes the inverted flag, so true means export is not allowed.
		spObj.setIn(!exportAllowed);
		spObj.setIn(createOAI);
		spObj.setIn(localChanged);
		// This fixed 0 is sent as the last input parameter of do_insert.
		spObj.setIn(new Integer(0));
		spObj.setOutint("ca_catalog_record_id");
		spObj.setOutint("ca_catalog_oai_id");
		spObj.setOutint("error_code_extended");
		dbConn.exesp(spObj);
		// Validation errors come back in the errorLog array rather than as an exception, so the
		// caller must check the list in the returned object.
		Array errorLogArr = spObj.getArray("errorLog");
		CataloguingRetCon cataloguingRetCon = new CataloguingRetCon();
		cataloguingRetCon.setCatErrorList(getErrorListFromArray(errorLogArr));

		cataloguingRetCon.setCaCatalogRecordId(spObj.getInt("ca_catalog_record_id"));
		cataloguingRetCon.setCatalogOaiId(spObj.getInt("ca_catalog_oai_id"));

		return cataloguingRetCon;

	}

	/**
	 This is a method which updates a Catalog Record in the database.

	 @param	catRec			The Catalog Record to update in the database
	 @param	catalogId		ID of the Catalog Record to update
	 @param catTypeID		ID of the CA_CATALOG that should hold this
	 Catalog Record.
	 @param	linkTitleNo		Number of linked title
	 @param	linkSupplierId	ID of supplier holding the linked catalog record
	 @param	exportAllowed	Can this record be exported to other systems
	 @param	createOAI		Should this Catalog Record have an OAI number
	 @param	checkISBN		Should the ISBN be checked
	 */
	public CataloguingRetCon updateCatalogRecord(CatalogRecCon catRec, Integer catalogId, Integer catTypeID,
			String linkTitleNo, Integer linkSupplierId, boolean exportAllowed, boolean createOAI, boolean checkISBN)
			throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.do_update");
		spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
		spObj.setInARRAY(createCatalogRecordObject(catRec));
		spObj.setIn(checkISBN);
		spObj.setIn(catalogId);
		spObj.setIn(catTypeID);
		spObj.setIn(linkTitleNo);
		spObj.setIn(linkSupplierId);
		// As in insertCatalogRecord, the export flag is sent inverted.
		spObj.setIn(!exportAllowed);
		spObj.setIn(createOAI);
		// The record's current OAI id is passed so the procedure can keep or replace it; the
		// resulting id is returned in the result object.
		spObj.setIn(catRec.getCatalogOAIID());
		spObj.setOutint("ca_catalog_oai_id");
		dbConn.exesp(spObj);
		Array errorLogArr = spObj.getArray("errorLog");
		CataloguingRetCon cataloguingRetCon = new CataloguingRetCon();
		cataloguingRetCon.setCatErrorList(getErrorListFromArray(errorLogArr));
		cataloguingRetCon.setCatalogOaiId(spObj.getInt("ca_catalog_oai_id"));

		return cataloguingRetCon;

	}

	/**
	 Function for initializing immediate reindex of a ca_catalog record.

	 @param	catalogId	Catalog ID
	 */
	public void doIndexNow(Integer catalogId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.do_index_now");
		spObj.setIn(catalogId);
		dbConn.exesp(spObj);

	}

	/**
	 This is a method which validates a Catalog Record

	 @param	catRec			The Catalog Record to validate
	 */
	public List<SyErrorLogCon> validateRecord(CatalogRecCon catRec) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_catalog.validate_record");
		spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
		spObj.setInARRAY(createCatalogRecordObject(catRec));
		dbConn.exesp(spObj);

		Array errorLogArr = spObj.getArray("errorLog");

		return getErrorListFromArray(errorLogArr);

	}

	/**
	 Function which creates the error list

	 @param	errorLogArr				The error list as an array

	 @return List<SyErrorLogCon>		The error list
	 */
	public List<SyErrorLogCon> getErrorListFromArray(Array errorLogArr) throws SQLException {
		List<SyErrorLogCon> errorList = new ArrayList<SyErrorLogCon>();
		// A null array gives an empty list, and null entries inside the array are skipped.
		if (errorLogArr != null) {
			Object arrObj[] = (Object[]) errorLogArr.getArray();
			int length = arrObj.length;
			for (int i = 0; i < length; i++) {
				if (arrObj[i] != null) {
					// Attribute order of the error struct is id, code, message, procedure name,
					// and must match the database type.
					Object structObj[] = ((Struct) arrObj[i]).getAttributes();
					SyErrorLogCon errorLog = new SyErrorLogCon();
					errorLog.setErrorIDStr((String) structObj[0]);
					errorLog.setErrorCodeStr((String) structObj[1]);
					errorLog.setErrorMessageStr((String) structObj[2]);
					errorLog.setProcedureNameStr((String) structObj[3]);
					errorList.add(errorLog);
				}
			}
		}
		return errorList;
	}

	/**
	 This is a method which formats a Catalog Record

	 @param	catRec				The Catalog Record to format
	 @param	caGenericFormId		How the catalog rec should be formatted
	 @param lineLength			The length of each line
	 */
	public String formatRecord(CatalogRecCon catRec, Integer caGenericFormId, Integer lineLength) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_search.format_record");
		spObj.setInARRAY(createCatalogRecordObject(catRec));
		spObj.setIn(caGenericFormId);
		spObj.setIn(lineLength);
		spObj.setOutClob("record", true);
		dbConn.exesp(spObj);

		return spObj.getStr("record");
	}

	/**
	 This is a method which formats a Catalog Record for loan rec

	 @param	catRec				The Catalog Record to format
	 */
	public IlLoan3950Con formatRecord(CatalogRecCon catRec) throws SQLException {

		SPObj spObj = new SPObj("pkg_il_loan.format_marc_record");
		spObj.setInARRAY(createCatalogRecordObject(catRec));
		spObj.setOutStr("out_issn");
		spObj.setOutStr("out_author", true);
		spObj.setOutStr("out_location_marc");
		spObj.setOutStr("out_title", true);
		spObj.setOutStr("out_edition");
		spObj.setOutStr("out_publication_place");
		spObj.setOutStr("out_publication_year");
		spObj.setOutStr("out_volume_number");
		spObj.setOutStr("out_main_language");
		spObj.setOutStr("out_object_code");
		spObj.setOutStr("out_host_object");
		spObj.setOutStr("out_pages");
		spObj.setOutStr("out_numbering");
		spObj.setOutStr("out_description");
		spObj.setOutStr("out_local_note");
		spObj.setOutbool("out_article");
		dbConn.exesp(spObj);

		IlLoan3950Con con = new IlLoan3950Con();
		con.issn = spObj.getStr("out_issn");
		con.author = spObj.getStr("out_author");
		con.locationMarc = spObj.getStr("out_location_marc");
		con.title = spObj.getStr("out_title");
		con.edition = spObj.getStr("out_edition");
		con.publicationPlace = spObj.getStr("out_publication_place");
		con.publicationYear = spObj.getStr("out_publication_year");
		con.volumeNumber = spObj.getStr("out_volume_number");
		con.mainLanguage = spObj.getStr("out_main_language");
		con.objectCode = spObj.getStr("out_object_code");
		con.hostObject = spObj.getStr("out_host_object");
		con.pages = spObj.getStr("out_pages");
		con.numbering = spObj.getStr("out_numbering");
		con.description = spObj.getStr("out_description");
		con.localNote = spObj.getStr("out_local_note");
		con.article = spObj.getBool("out_article");
		return con;
	}
	
	/**
	 This is a method which formats a Catalog Record for loan rec

	 @param	inRec				The String Record to format
	 */
	public IlLoan3950Con formatRecord(String inRec) throws SQLException, IOException {

		SPObj spObj = new SPObj("pkg_il_loan.format_marc_record");
		spObj.setIn(spObj.createCLOB(dbConn.getConnection(), inRec, true), true);
		spObj.setOutStr("out_issn");
		spObj.setOutStr("out_author", true);
		spObj.setOutStr("out_location_marc");
		spObj.setOutStr("out_title", true);
		spObj.setOutStr("out_edition");
		spObj.setOutStr("out_publication_place");
		spObj.setOutStr("out_publication_year");
		spObj.setOutStr("out_volume_number");
		spObj.setOutStr("out_main_language");
		spObj.setOutStr("out_object_code");
		spObj.setOutStr("out_host_object");
		spObj.setOutStr("out_pages");
		spObj.setOutStr("out_numbering");
		spObj.setOutStr("out_description");
		spObj.setOutStr("out_local_note");
		spObj.setOutbool("out_article");
		dbConn.exesp(spObj);

		IlLoan3950Con con = new IlLoan3950Con();
		con.issn = spObj.getStr("out_issn");
		con.author = spObj.getStr("out_author");
		con.locationMarc = spObj.getStr("out_location_marc");
		con.title = spObj.getStr("out_title");
		con.edition = spObj.getStr("out_edition");
		con.publicationPlace = spObj.getStr("out_publication_place");
		con.publicationYear = spObj.getStr("out_publication_year");
		con.volumeNumber = spObj.getStr("out_volume_number");
		con.mainLanguage = spObj.getStr("out_main_language");
		con.objectCode = spObj.getStr("out_object_code");
		con.hostObject = spObj.getStr("out_host_object");
		con.pages = spObj.getStr("out_pages");
		con.numbering = spObj.getStr("out_numbering");
		con.description = spObj.getStr("out_description");
		con.localNote = spObj.getStr("out_local_note");
		con.article = spObj.getBool("out_article");
		return con;
	}

	/**
	 This is a method which converts a serialized Catalog Record
	 to a CatalogRecCon object.

	 @param	marcId				The marc id passed on to the conversion
	 @param	record				The serialized Catalog Record
	 @return CatalogRecCon 	The converted Catalog Record
	 */
	public CatalogRecCon convertRecord(int marcId, String record) throws SQLException,
			IOException {

		SPObj spObj = new SPObj("pkg_ca_marc_std.convert_marc_record");
		spObj.setArray("fieldData", GlobalInfo.getCatalogRecordTableType());
		spObj.setIn(marcId);
		spObj.setIn(spObj.createCLOB(dbConn.getConnection(), record, true), true);
		dbConn.exesp(spObj);
		Array fieldDataArr = spObj.getArray("fieldData");
		return fetchCatalogRecCon(fieldDataArr);

	}

	/**
	 This is a private method which populates a CatalogRecCon object
	 
	 @param	fieldDataArr		Array of CaCatalogField objects
	 @return CatalogRecCon 	Catalog Record
	 */
	private CatalogRecCon fetchCatalogRecCon(Array fieldDataArr) throws SQLException {

		CatalogRecCon catRecCon = new CatalogRecCon();

		// With a null array the record has no field list set at all, not an empty one.
		if (fieldDataArr != null) {
			Object arrObj[] = (Object[]) fieldDataArr.getArray();
			int length = arrObj.length;

			List<CatalogFieldCon> catalogFieldArr = new ArrayList<CatalogFieldCon>();

			for (int i = 0; i < length; i++) {
				CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
				// Attribute order must match the database field type: concept id, name, code,
				// indicator one, indicator two, then the subfield array.
				Object structObj[] = ((Struct) arrObj[i]).getAttributes();

				catalogFieldCon.setFieldConceptId((String) structObj[0]);
				catalogFieldCon.setFieldName((String) structObj[1]);
				catalogFieldCon.setFieldCode((String) structObj[2]);

				String indOne = (String) structObj[3];

				catalogFieldCon.setIndicatorOne(indOne);

				String indTwo = (String) structObj[4];

				catalogFieldCon.setIndicatorTwo(indTwo);

				Array pFieldDataArr = (Array) structObj[5];
				// The subfield array is read without a null check, so every field row must carry
				// one.
				Object pArrObj[] = (Object[]) pFieldDataArr.getArray();
				int pLength = pArrObj.length;

				List<CatalogPFieldCon> catalogPFieldArr = new ArrayList<CatalogPFieldCon>();

				for (int j = 0; j < pLength; j++) {
					CatalogPFieldCon catalogPFieldCon = new CatalogPFieldCon();
					Object pStructObj[] = ((Struct) pArrObj[j]).getAttributes();

					catalogPFieldCon.setPFieldType((java.math.BigDecimal) pStructObj[0]);
					catalogPFieldCon.setPFieldConceptId((String) pStructObj[1]);
					catalogPFieldCon.setPFieldName((String) pStructObj[2]);
					catalogPFieldCon.setPFieldCode((String) pStructObj[3]);
					catalogPFieldCon.setPFieldValue((String) pStructObj[4]);
					catalogPFieldCon.setSearchCode((java.math.BigDecimal) pStructObj[5]);
					catalogPFieldCon.setPFieldStartPos((java.math.BigDecimal) pStructObj[6]);
					catalogPFieldCon.setPFieldEndPos((java.math.BigDecimal) pStructObj[7]);

					// Each subfield gets a copy of its field's indicators and is marked as a
					// default subfield.
					catalogPFieldCon.setIndOne(indOne);
					catalogPFieldCon.setIndTwo(indTwo);
					catalogPFieldCon.setDefaultPField(true);

					catalogPFieldArr.add(catalogPFieldCon);
				}
				catalogFieldCon.setCatalogPFieldCon(catalogPFieldArr);
				catalogFieldArr.add(catalogFieldCon);
			}
			catRecCon.setCatalogFieldCon(catalogFieldArr);
		}

		return catRecCon;
	}

	/**
	 This is a private method which creates a CaCatalogRecord object
	 
	 @param	catRec				The Catalog Record which should become a CaCatalogRecord
	 @return Array 				A CaCatalogRecord object
	 */

	private Array createCatalogRecordObject(CatalogRecCon catRec) throws SQLException {

		Connection con = dbConn.getConnection();
		SPObj spObj = new SPObj();
		// Only the fields returned by getSaveableFieldCon are sent to the database.
		List<CatalogFieldCon> tmpCatFieldCon = catRec.getSaveableFieldCon();
		Object fieldObjArray[] = new Object[tmpCatFieldCon.size()];

		int i = 0;
		int j;

		for (Iterator<CatalogFieldCon> fieldIter = tmpCatFieldCon.iterator(); fieldIter.hasNext();) {
			CatalogFieldCon fieldCon = fieldIter.next();
			Object pFieldObjArray[];
			Object pFieldRecObj[][];
			
			// a field without subfields still gets one empty subfield struct
			if (fieldCon.getCatalogPFieldCon().size() == 0) {
				pFieldObjArray = new Object[1];
				pFieldRecObj = new Object[1][8];
			}
			else {
				pFieldObjArray = new Object[fieldCon.getCatalogPFieldCon().size()];
				pFieldRecObj = new Object[fieldCon.getCatalogPFieldCon().size()][8];
			}

			j = 0;
			if (fieldCon.getCatalogPFieldCon().size() > 0) {
				for (Iterator<CatalogPFieldCon> fieldDetailIter = fieldCon.getCatalogPFieldCon().iterator(); fieldDetailIter
						.hasNext();) {

					CatalogPFieldCon pFieldCon = fieldDetailIter.next();
					// The eight attributes must be in the same order fetchCatalogRecCon reads them
					// back: type, concept id, name, code, value, search code, start and end
					// position.
					pFieldRecObj[j][0] = pFieldCon.getPFieldType();
					pFieldRecObj[j][1] = pFieldCon.getPFieldConceptId();
					pFieldRecObj[j][2] = pFieldCon.getPFieldName();
					pFieldRecObj[j][3] = pFieldCon.getPFieldCode();
					pFieldRecObj[j][4] = pFieldCon.getPFieldValue();
					pFieldRecObj[j][5] = pFieldCon.getSearchCode();
					pFieldRecObj[j][6] = pFieldCon.getPFieldStartPos();
					pFieldRecObj[j][7] = pFieldCon.getPFieldEndPos();

					// Each struct is created on the same connection the procedure call will later
					// use.
					pFieldObjArray[j] = spObj.createStruct(con, GlobalInfo.getCatalogPFieldType(), pFieldRecObj[j]);
					++j;
				}
			}
			else {
				pFieldRecObj[0][0] = null;
				pFieldRecObj[0][1] = null;
				pFieldRecObj[0][2] = null;
				pFieldRecObj[0][3] = null;
				pFieldRecObj[0][4] = null;
				pFieldRecObj[0][5] = null;
				pFieldRecObj[0][6] = null;
				pFieldRecObj[0][7] = null;

				pFieldObjArray[0] = spObj.createStruct(con, GlobalInfo.getCatalogPFieldType(), pFieldRecObj[0]);
			}

			Array pFieldArray = spObj.createArray(con, GlobalInfo.getCatalogPFieldTableType(), pFieldObjArray);
			// This attribute order must match fetchCatalogRecCon and the database field type.
			Object obj[] = { fieldCon.getFieldConceptId(),
					fieldCon.getFieldName(),
					fieldCon.getFieldCode(),
					fieldCon.getIndicatorOne(),
					fieldCon.getIndicatorTwo(),
					pFieldArray };
			fieldObjArray[i] = spObj.createStruct(con, GlobalInfo.getCatalogFieldType(), obj);

			++i;
		}

		// The outer array holds one struct per saveable field in list order.
		return spObj.createArray(con, GlobalInfo.getCatalogRecordTableType(), fieldObjArray);
	}


	/**
	 This is a method that updates unmatched keywords
	 
	 @param catalogId		Catalog ID of the record placed in editor
	 @param unmatchedList	Array list to be updated
	 */
public void doUpdateUnmatchedKeyword (Integer catalogId,  ArrayList<String> unmatchedList) throws SQLException {

		Connection con = dbConn.getConnection();
		SPObj spObj = new SPObj("pkg_tab_ca_catalog.dml_update_unmatched_keywords");
		spObj.setIn(catalogId);
			
		// A null list is sent as the table type name itself rather than as an array.
		if (unmatchedList == null) {
			spObj.setInARRAY(GlobalInfo.getNvc2TableType());
		} else {
			String[] unmatched = null;

			if (unmatchedList != null) {
				unmatched = unmatchedList.toArray( new String[0] );
			}

			// An empty list gives an empty array, which is sent as it is.
			Array unmatchedMedia = spObj.createArray( con, GlobalInfo.getNvc2TableType(), unmatched );

			spObj.setInARRAY(unmatchedMedia);
		}

		dbConn.exesp(spObj);
	}
}
