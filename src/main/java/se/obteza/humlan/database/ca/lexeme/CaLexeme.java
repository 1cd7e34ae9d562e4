package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is used to get information about CA lexemes by calling the
 * procedures in package pkg_ca_lexeme.
 */
public class CaLexeme {

	/**
	 * The <code>DBConn</code> to be used for database access.
	 */
	DBConn dbConn = null;

	/**
	 * Creates an instance of <code>CaLexeme<code>.
	 *
	 * @param dbConn the <code>DBConn</code> to be used for database access.
	 */
	public CaLexeme(DBConn dbConn) {
		this.dbConn = dbConn;
	}


	/**
	 * Uses procedure pkg_ca_lexeme.do_delete to delete the CA Lexeme with specific ID.
	 *
	 * @param lexemeId 		the ID of the deleted CA lexeme
	 * @throws SQLException if database error comes
	 */
	public void delete(Integer lexemeId) throws SQLException {
		// The only argument is the lexeme ID; setIn calls must follow the procedure's parameter
		// order.
		SPObj spObj = new SPObj("pkg_ca_lexeme.do_delete");

		spObj.setIn(lexemeId);

		dbConn.exesp(spObj);
	}

	/**
	 * Uses procedure pkg_ca_lexeme.do_insert to make a new CA lexeme record.
	 *
	 * @param lexemeTypeId 	Lexeme_type_id
	 * @param lexemeAreaId 	Lexeme_Area_id
	 * @param lexemeCode	Lexeme_Code
	 * @param authorize  	Authorize
	 * @param signature  	Signature
	 * @param fuzzy			Fuzzy
	 * @param note  		Note for in the Lexeme
	 * @return 				ID of the new lexeme
	 * @throws SQLException if database error comes
	 */
	public Integer insert(Integer lexemeTypeId, Integer lexemeAreaId,
			String lexemeCode, boolean authorize, boolean signature, boolean fuzzy,
			String note) throws SQLException {
			
		SPObj spObj = new SPObj("pkg_ca_lexeme.do_insert");

		// The seven inputs are bound by position, so this order must match pkg_ca_lexeme.do_insert
		// exactly.
		spObj.setIn( lexemeTypeId );
		spObj.setIn( lexemeAreaId );
		spObj.setIn( lexemeCode );
		spObj.setIn( authorize );
		spObj.setIn( signature );
		spObj.setIn( fuzzy );
		spObj.setIn( note );
		// The new ID comes back through the out parameter named "id", read back after the call.
		spObj.setOutint("id");
		
		dbConn.exesp( spObj );			

		return spObj.getint( "id" );
	}
	
	/**
	 * Uses procedure pkg_ca_lexeme.do_update to update a CA Lexeme.
	 *
	 * @param pkLexemeId	PK Lexeme
	 * @param lexemeCode	Lexeme_Code
	 * @param authorize  	Authorize
	 * @param signature  	Signature
	 * @param fuzzy			Fuzzy
	 * @param note  		Note for in the Lexeme
	 * @throws SQLException if database error comes
	 */
	public void update(Integer pkLexemeId, String lexemeCode, boolean authorize, boolean signature,
			boolean fuzzy, String note) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_lexeme.do_update");

		// Type and area are not passed, so an update can only change the code, flags and note.
		spObj.setIn( pkLexemeId );
		spObj.setIn( lexemeCode );
		spObj.setIn( authorize );
		spObj.setIn( signature );
		spObj.setIn( fuzzy );		
		spObj.setIn( note );

		dbConn.exesp( spObj );
		// The statement is closed here explicitly after the update.
		dbConn.closecStmt();
   }

	/**
	 * Return an ordered table containing information about all the ca lexemes filterd by area ID and type ID.
	 * The key to this ordered table will be the lexeme ID and the object is the
	 * CaLexemeCon
	 *
	 * @param areaId the lexeme Area ID.
	 * @param typeId the lexeme Type ID.
	 * @return the ordered table.
	 */

	public OrderedTable<Integer,CaLexemeCon> getAll(Integer areaId, Integer typeId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lexeme.get_all");
		// The cursor name given here must match the one read back by getCur below.
		spObj.setCur("getAllLexeme");

			spObj.setIn(areaId);
			spObj.setIn(typeId);

			ResultSet resset = null;

			try{
				OrderedTable<Integer,CaLexemeCon> ordTab;
				ordTab = new OrderedTable<Integer,CaLexemeCon>();

				// Rows are read only after execution, through the named cursor.
				dbConn.execute_sp( spObj, false );    //The parameter is set to false

				resset  = spObj.getCur("getAllLexeme");

				while (resset.next())
				{
					CaLexemeCon conObject = new CaLexemeCon();

					// getInt returns 0 for a SQL NULL, so a missing ID becomes key 0 in the table.
					conObject.setLexemeId(resset.getInt("ca_lexeme_id"));
					conObject.setLexemeAreaId( resset.getInt("ca_lexeme_area_id"));
					conObject.setLexemeAreaName(resset.getString("ca_lexeme_area_name"));
					conObject.setLexemeTypeId(resset.getInt("ca_lexeme_type_id"));
					conObject.setLexemeTypeName(resset.getString("ca_lexeme_type_name"));
					conObject.setLexemeCode(resset.getString("ca_lexeme_code"));
					conObject.setAuthorize(resset.getBoolean("authorize"));
					conObject.setSignature(resset.getBoolean("signature"));
					conObject.setFuzzy(resset.getBoolean("fuzzy"));
					conObject.setNote(resset.getString("note"));
					conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
					conObject.setCreateDateTime(resset.getTimestamp("create_datetime"));
					conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
					conObject.setModifyDateTime(resset.getTimestamp("modify_datetime"));

					// Rows with the same lexeme ID go to the same key, so a later row replaces an
					// earlier one.
					ordTab.put(conObject.getLexemeId(), conObject);
				}
				return ordTab;
			}finally{
				// A close failure is ignored so it cannot hide the exception or result from the
				// try block.
				if (resset != null) {
					try {
						resset.close();
					} catch (SQLException sqle) {
					}
				}
				// Both statements are closed on every path, including when reading a row throws.
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
	}

	/**
	 * Uses procedure pkg_ca_lexeme.get_all_for_marc_detail to return an ordered table containing information about all the ca lexemes.
	 *
	 * @param marcLangId PK marc detail
	 * @return the ordered table.
	 */

	public OrderedTable<Integer,CaLexemeCon> getAllForMarcDetail(Integer marcLangId) throws SQLException{

		SPObj spObj = new SPObj("pkg_ca_lexeme.get_all_for_marc_detail");
		spObj.setCur("LexemeGetAllForMarcDetail");

		ResultSet resset = null;

		try {

			// The parameter is bound inside the try so the finally block still closes statements
			// if binding fails.
			spObj.setIn(marcLangId);

			dbConn.execute_sp(spObj, false);
			OrderedTable<Integer,CaLexemeCon> ordTab = new OrderedTable<>();

			resset  = spObj.getCur("LexemeGetAllForMarcDetail");

			while (resset.next())
			{
				CaLexemeCon conObject = new CaLexemeCon();

				conObject.setLexemeId(resset.getInt("ca_lexeme_id"));
				conObject.setLexemeAreaId( resset.getInt("ca_lexeme_area_id"));
				conObject.setLexemeAreaName(resset.getString("ca_lexeme_area_name"));
				conObject.setLexemeTypeId(resset.getInt("ca_lexeme_type_id"));
				conObject.setLexemeTypeName(resset.getString("ca_lexeme_type_name"));
				conObject.setLexemeCode(resset.getString("ca_lexeme_code"));
				conObject.setAuthorize(resset.getBoolean("authorize"));
				conObject.setSignature(resset.getBoolean("signature"));
				// Fuzzy is not read here, so lexemes from this method always have fuzzy set to
				// false.
				conObject.setNote(resset.getString("note"));
				conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				conObject.setCreateDateTime(resset.getTimestamp("create_datetime"));
				conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				conObject.setModifyDateTime(resset.getTimestamp("modify_datetime"));

				ordTab.put(conObject.getLexemeId(), conObject);

			}
			return ordTab;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}

	}
	/**
	 * Get the Lexeme Code
	 *
	 * @param lexemeId the ID of the lexeme.
	 * @return  		String Lexeme Code
	 * @throws SQLException if database error comes
	 */
	public String getCode(Integer lexemeId) throws SQLException
	{
		SPObj spObj = new SPObj("pkg_ca_lexeme.get_code");

		spObj.setIn(lexemeId);
		// The code is returned through the out parameter named "lexemeCode".
		spObj.setOutStr("lexemeCode");

		dbConn.exesp( spObj );

		return spObj.getStr("lexemeCode");

	}

	/**
	 * Used to handle the @lexeme info.
	 * The function replace "@lexemeId" by the code.
	 *
	 * @param query the query, the lexemeIds are identifed by "@"
	 * @param lexemeTab the lexemes used to look up the codes
	 * @return a query with the lexeme info.
	 */
	public String getTranslatedQuery(String query, OrderedTable<Integer,CaLexemeCon> lexemeTab)
	{
		CaLexemeCon caLexemeCon;
		// fromIndex marks where the next run of text to copy unchanged begins.
		int fromIndex = 0;
		int ind, e1, e2, endInd;
		StringBuilder caIndexParamDescripBuf = new StringBuilder();
		String tmpLexStr;
		String tmpStr;
		Iterator<CaLexemeCon> iter;

//		 search the query string to find all occurences of '@'  (Lexeme beginning identifier)
		ind = query.indexOf("@", fromIndex);

		while ( ind != -1 ) {

			// Text between the previous lexeme reference and this "@" is copied as is.
			tmpStr = query.substring(fromIndex,ind);
			caIndexParamDescripBuf.append(tmpStr);
//			From the "@" search for the first blank or closing parenthesis
			e1 = query.indexOf(" ", ind + 3);	//skip the 3 character prefix
			e2 = query.indexOf(")", ind + 3 );
			// The reference ends at the nearer of the next blank or ")" after the ID start.
			if ( e1 == -1 ){
				endInd = e2;
			} else {
				if (e2 == -1){
					endInd = e1;
				} else {
					if ( e1 < e2 )
						endInd = e1;
					else
						endInd = e2;
				}
			}
			// If neither a blank nor ")" follows, the reference runs to the end of the query.
			if ( endInd == -1 )
				endInd = query.length();
			tmpLexStr = query.substring(ind + 3 ,endInd);
//			try to find the tmpLexStr in the Lexeme table
			iter = lexemeTab.getValues();
			// This is a linear scan of all lexemes for each reference in the query.
			while (iter.hasNext()){
				caLexemeCon = iter.next();
				// IDs are compared as strings, so "012" does not match lexeme 12.
				if ( tmpLexStr.equals(caLexemeCon.getLexemeId().toString()) ){
					// An unmatched ID appends nothing, so the whole reference vanishes from the
					// result.
					caIndexParamDescripBuf.append( caLexemeCon.getLexemeCode() );
					break;
				}
			}
//			search the query string to find all occurences of '@'
			fromIndex = endInd;
			ind = query.indexOf("@",fromIndex);
		}
		// The tail after the last reference is copied; with no "@", the query is returned
		// unchanged.
		tmpStr = query.substring(fromIndex);
		caIndexParamDescripBuf.append(tmpStr);

		return caIndexParamDescripBuf.toString();
	}

	/*
	 * Returns an ordered table containing information about all CA lexemes that are authorized.
	 * The key to this ordered table will be the lexeme ID and the object is the CaLexemeCon.
	 *
	 * @return the ordered table.
	 */
	public OrderedTable<Integer,CaLexemeCon> get_authorized() throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lexeme.get_authorized");
		spObj.setCur("CaLexemeCursor");

		ResultSet resset = null;
		try {

			dbConn.execute_sp(spObj, false);
			OrderedTable<Integer,CaLexemeCon> ordTab = new OrderedTable<>();

			resset  = spObj.getCur("CaLexemeCursor");

			while (resset.next())
			{
				CaLexemeCon conObject = new CaLexemeCon();

				conObject.setLexemeId(resset.getInt("ca_lexeme_id"));
				conObject.setLexemeAreaId(resset.getInt("ca_lexeme_area_id"));
				conObject.setLexemeAreaName(resset.getString("ca_lexeme_area_name"));
				conObject.setLexemeTypeId(resset.getInt("ca_lexeme_type_id"));
				conObject.setLexemeTypeName(resset.getString("ca_lexeme_type_name"));
				conObject.setLexemeCode(resset.getString("ca_lexeme_code"));
				conObject.setAuthorize(resset.getBoolean("authorize"));
				conObject.setSignature(resset.getBoolean("signature"));
				// Fuzzy is not read here either, so it stays false on these objects.
				conObject.setNote(resset.getString("note"));
				conObject.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				conObject.setCreateDateTime(resset.getTimestamp("create_datetime"));
				conObject.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				conObject.setModifyDateTime(resset.getTimestamp("modify_datetime"));

				ordTab.put(conObject.getLexemeId(), conObject);

			}
			
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

}
