package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class CaCopy {

	protected DBConn dbConn = null;

	public CaCopy(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	/**
	*  Method that gets copy information for a title number from the database.
	*
	*  @return list of copy information
	*/
	
	
	public ArrayList<CaCopyCollectionCon> getCopyInfoForTitleNo(String titleNo, Integer supplierId) throws SQLException {
		
		ResultSet	_resset = null;
		
		try {
		//create the stored procedure
		SPObj spObj = new SPObj("pkg_ca_copy.get_copy_info_for_title_no");
		//set the output cursor name
		spObj.setCur("getInfoForTitleNoCur");
		//set the input cursor data
		spObj.setIn(titleNo);
		// A null supplier id is still passed as a positional parameter.
		spObj.setIn(supplierId);
		
		//execute the procedure
		dbConn.execute_sp(spObj, false);
			
		_resset = spObj.getCur("getInfoForTitleNoCur");
		
		ArrayList<CaCopyCollectionCon> arrList = new ArrayList<CaCopyCollectionCon>();
		while(_resset.next()) {

			CaCopyCollectionCon copyCollection = new CaCopyCollectionCon();

			// getInt turns an SQL NULL into 0.
			Integer copyId	= _resset.getInt("ca_copy_id");
			copyCollection.setCaCopyId(copyId);
			copyCollection.setGePremisesName(_resset.getString("ge_premises_name"));
			copyCollection.setCaLocName(_resset.getString("ca_loc_name"));
			// Loan counts that are NULL in the database come back as 0.
			copyCollection.setNoOfLoanCurrYear(_resset.getInt("no_of_loan_curr_year"));
			copyCollection.setOldNoOfLoan(_resset.getInt("old_no_of_loan"));
			copyCollection.setTitleLabel(_resset.getString("title_label"));
			arrList.add(copyCollection);

		}
		// The list keeps cursor order; it is empty when the title number has no copies.
		return arrList;
		}
		finally  {
			if (_resset != null)
				try {_resset.close(); } catch(SQLException e) {}

				//close statement and cursor
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
		}
	}
}
