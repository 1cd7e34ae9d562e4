package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * This class is used for re-structure Lexeme.
 */
public class CaLexemeGroup {

	/**
	 * The <code>DBConn</code> to be used for database access.
	 */
	private DBConn dbConn = null;

	/**
	 * Creates an instance of <code>CaLexemeGroup</code>.
	 * 
	 * @param dbConn
	 *            the <code>DBConn</code> to be used when accessing the
	 *            database.
	 */
	public CaLexemeGroup(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.get_hierarchy_for_lexeme to construct
	 * a list containing the lexeme hierachy.
	 * 
	 * @param caLexemeAreaId
	 *            Lexeme Area ID
	 * @param caLexemeTypeId
	 *            Lexeme Type ID
	 * @param caLexemeId
	 *            Lexeme ID
	 * @param groupLevel
	 *            Group Level
	 * @return a list containing hierachy of Lexeme.
	 */
	public List<CaLexemeGroupCon> getHierarchyForLexeme(Integer caLexemeAreaId, Integer caLexemeTypeId,
			Integer caLexemeId, Integer groupLevel) throws SQLException {

		ResultSet resset = null;
		try {

			SPObj spObj = new SPObj("pkg_ca_lexeme_group.get_hierarchy_for_lexeme");
			// The cursor name here must match the name passed to getCur below.
			spObj.setCur("caLexemeGroupRecord");
			// The four inputs are bound by position: area, type, lexeme, then group level.
			spObj.setIn(caLexemeAreaId);
			spObj.setIn(caLexemeTypeId);
			spObj.setIn(caLexemeId);
			spObj.setIn(groupLevel);

			dbConn.execute_sp(spObj, false); // The parameter is set to false

			List<CaLexemeGroupCon> lexemeList = new ArrayList<>();

			resset = spObj.getCur("caLexemeGroupRecord");

			while (resset.next()) {
				CaLexemeGroupCon groupCon = new CaLexemeGroupCon();
				groupCon.setGroupLevel(resset.getInt("group_level"));
				groupCon.setCaLexemeId(resset.getInt("ca_lexeme_id"));
				groupCon.setCaLexemeCode(resset.getString("ca_lexeme_code"));
				// getInt gives 0 for a NULL parent, so a row without a parent has parent ID 0.
				groupCon.setCaLexemeParentId(resset.getInt("ca_lexeme_id_parent"));
				groupCon.setCaLexemeParentCode(resset.getString("ca_lexeme_code_parent"));
				groupCon.setCaIndexParamId(resset.getInt("ca_index_param_id"));
				groupCon.setCaIndexParamTypeName(resset.getString("ca_index_param_type_name"));
				groupCon.setCaIndexTypeName(resset.getString("ca_index_type_name"));
				groupCon.setFieldInfo(resset.getString("field_info"));
				groupCon.setStartPos(resset.getString("start_pos"));
				groupCon.setStartChar(resset.getString("start_char"));
				groupCon.setLength(resset.getString("len"));
				groupCon.setConcatSep(resset.getString("concat_sep"));
				groupCon.setConcatPf(resset.getString("concat_pf"));
				groupCon.setCreatedBy(resset.getString("sy_user_id_create"));
				groupCon.setCreated(resset.getTimestamp("create_datetime"));
				groupCon.setModifiedBy(resset.getString("sy_user_id_modify"));
				groupCon.setModified(resset.getTimestamp("modify_datetime"));

				// Index parameter details construction from CA index and CA Index
				// param template
				if (groupCon.getCaIndexParamId() != 0) {
					StringBuilder tempIndexDetails = new StringBuilder();
					// Null parts are skipped; each part after the field info is preceded by one
					// blank, so with no field info the text starts with a blank.
					if (groupCon.getFieldInfo() != null) {
						tempIndexDetails.append(groupCon.getFieldInfo());
					}
					if (groupCon.getStartPos() != null) {
						tempIndexDetails.append(" ").append(groupCon.getStartPos());
					}
					if (groupCon.getStartChar() != null) {
						tempIndexDetails.append(" ").append(groupCon.getStartChar());
					}
					if (groupCon.getLength() != null) {
						tempIndexDetails.append(" ").append(groupCon.getLength());
					}
					if (groupCon.getConcatSep() != null) {
						tempIndexDetails.append(" ").append(groupCon.getConcatSep());
					}
					if (groupCon.getConcatPf() != null) {
						tempIndexDetails.append(" ").append(groupCon.getConcatPf());
					}
					if (groupCon.getCaIndexTypeName() != null) {
						tempIndexDetails.append(" ").append(groupCon.getCaIndexTypeName());
					}
					if (groupCon.getCaIndexParamTypeName() != null) {
						tempIndexDetails.append(" ").append(groupCon.getCaIndexParamTypeName());
					}
					// The details are set only on rows that have an index parameter, so on other
					// rows they are left unset.
					groupCon.setIndexParameterDetails(tempIndexDetails);
				}
				lexemeList.add(groupCon);
			}
			return lexemeList;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			// Statements are closed on every path, even when reading a row throws.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.do_insert_lexeme to insert lexeme.
	 * 
	 * @param caLexemeParentId
	 *            parent Lexeme ID
	 * @param caLexemeId
	 *            Lexeme ID
	 */
	public void insertLexeme(Integer caLexemeParentId, Integer caLexemeId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_insert_lexeme");

		// The parent ID goes first and the child second, matching the procedure's parameter order.
		spObj.setIn(caLexemeParentId);
		spObj.setIn(caLexemeId);
		
		dbConn.exesp(spObj);

	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.do_insert_index_param to insert index
	 * param.
	 * 
	 * @param caLexemeParentId
	 *            parent Lexeme ID
	 * @param caLexemeId
	 *            Lexeme ID
	 * @param caIndexParamId
	 *            Index Param ID
	 */
	public void insertIndexParam(Integer caLexemeParentId, Integer caLexemeId, Integer caIndexParamId)
			throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_insert_index_param");

		// Parent, lexeme and index param IDs are bound in this fixed order.
		spObj.setIn(caLexemeParentId);
		spObj.setIn(caLexemeId);
		spObj.setIn(caIndexParamId);
	
		dbConn.exesp(spObj);
	}
	
	/**
	 * Uses procedure pkg_ca_lexeme_group.do_move_lexeme to move lexeme.
	 * 
	 * @param caLexemeOldParent
	 *            old parent Lexeme ID
	 * @param caLexemeNewParent
	 *            new parent Lexeme ID
	 * @param caLexemeId
	 *            Lexeme ID
	 */
	public void moveLexemeGroup(Integer caLexemeOldParent, Integer caLexemeNewParent, Integer caLexemeId)
			throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_move_lexeme");

		// The old parent comes before the new one; swapping them would move the lexeme the wrong
		// way.
		spObj.setIn(caLexemeOldParent);
		spObj.setIn(caLexemeNewParent);
		spObj.setIn(caLexemeId);
		
		dbConn.exesp(spObj);
	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.do_move_index_param to move index
	 * param.
	 * 
	 * @param caLexemeOldParentId
	 *            old parent Lexeme ID
	 * @param caLexemeNewParentId
	 *            new parent Lexeme ID
	 * @param caLexemeOld
	 *            old Lexeme ID
	 * @param caLexemeNew
	 *            new Lexeme ID
	 * @param caIndexParamId
	 *            Index Param ID
	 */
	public void moveIndexParam(Integer caLexemeOldParentId, Integer caLexemeNewParentId, Integer caLexemeOld, Integer caLexemeNew, Integer caIndexParamId)
			throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_move_index_param");

		// The five IDs must follow the procedure's order: old parent, new parent, old lexeme, new
		// lexeme, param.
		spObj.setIn(caLexemeOldParentId);
		spObj.setIn(caLexemeNewParentId);
		spObj.setIn(caLexemeOld);
		spObj.setIn(caLexemeNew);
		spObj.setIn(caIndexParamId);
		
		dbConn.exesp(spObj);
	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.do_copy_lexeme to copy lexeme.
	 * 
	 * @param caLexemeParentFrom
	 *            parent Lexeme ID from
	 * @param caLexemeParentTo
	 *            parent Lexeme ID to
	 * @param caLexemeId
	 *            Lexeme ID
	 */
	public void copyLexeme(Integer caLexemeParentFrom, Integer caLexemeParentTo, Integer caLexemeId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_copy_lexeme");

		// The source parent comes first and the target parent second.
		spObj.setIn(caLexemeParentFrom);
		spObj.setIn(caLexemeParentTo);
		spObj.setIn(caLexemeId);
		
		dbConn.exesp(spObj);
	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.do_delete_index_param to delete index
	 * param.
	 * 
	 * @param caLexemeId
	 *            Lexeme ID
	 * @param caIndexParamId
	 *            Index Param ID
	 */
	public void deleteIndexParam(Integer caLexemeId, Integer caIndexParamId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_delete_index_param");

		// The lexeme ID is bound before the index param ID.
		spObj.setIn(caLexemeId);
		spObj.setIn(caIndexParamId);
		
		dbConn.exesp(spObj);
	}

	/**
	 * Uses procedure pkg_ca_lexeme_group.do_delete_lexeme to delete Lexeme.
	 * 
	 * @param caLexemeParentId
	 *            parent Lexeme ID
	 * @param caLexemeId
	 *            Lexeme ID
	 */
	public void deleteLexeme(Integer caLexemeParentId, Integer caLexemeId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ca_lexeme_group.do_delete_lexeme");

		// Both the parent and the lexeme are given, so only this one parent link is named to the
		// procedure.
		spObj.setIn(caLexemeParentId);
		spObj.setIn(caLexemeId);
		
		dbConn.exesp(spObj);
	}
}
