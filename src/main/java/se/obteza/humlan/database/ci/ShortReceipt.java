/*
 * Reads a circulation receipt from the pkg_ci_loan stored procedures and packs it into an
 * OrderedTable whose keys count up from 0. Both methods register cursors, inputs and output
 * strings on an SPObj and run it through the shared DBConn. They then fill the table in a fixed
 * order: head texts and labels as a ReceiptCon, then the first address row as a GeAddrCon. The
 * preview also adds the first borrower row as a BorrReceiptCon and all loan rows as a Vector of
 * PrintTransCon. Callers find entries by these keys, so the order of the puts matters, and each
 * method closes its cursors and the connection's statements in a finally block.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class ShortReceipt {

  private static Logger logger = Logger.getLogger(ShortReceipt.class);

  /**
   * Connection given to the constructor; each method runs its procedure on it and closes its
   * statements in finally, so the same instance can serve further calls.
   */
  private DBConn dbConn = null;


  public ShortReceipt(DBConn db) {
    dbConn = db;
  }

  /**
   * Get short receipt preview from package ci_loan
   * 
   * @param acctOrgId Account organisation id
   * @param loan_ge_org Loan organisation id
   * @param typeStr Type of receipt
   * @return OrderedTable<Integer, Object> if receipt found, otherwise null
   */
  public OrderedTable<Integer, Object> getInfoForPreviewShortReceipt(Integer acctOrgId, Integer loan_ge_org, String typeStr) throws SQLException {
    
    ResultSet receipt_loan_resset = null;
    ResultSet receipt_borr_resset = null;
    ResultSet receipt_addr_resset = null;
    
    try {

      // The preview takes no borrower id; besides the head strings, the procedure returns the
      // loan, borrower and address rows as three cursors.
      SPObj spObj = new SPObj("pkg_ci_loan.get_short_receipt_preview");

      // Cursors, inputs and outputs are all registered before execute_sp, and the outputs and
      // cursors are later fetched by the names given here, so renaming one means changing it in
      // both places.
      spObj.setCur("receipt_loan_cur");
      spObj.setCur("receipt_borr_cur");
      spObj.setCur("receipt_addr_cur");
      spObj.setIn(acctOrgId);
      spObj.setIn(loan_ge_org);
      spObj.setIn(typeStr);      
      spObj.setOutStr("text1");
      spObj.setOutStr("text2");
      spObj.setOutStr("text3");
      spObj.setOutStr("lbl_borr_id");
      spObj.setOutStr("lbl_address");
      spObj.setOutStr("lbl_tel_no");
      spObj.setOutStr("lbl_soc_sec_no");
      spObj.setOutStr("lbl_email");
      spObj.setOutStr("lbl_borr_cat");
      spObj.setOutStr("lbl_borr_grp");
      spObj.setOutStr("head_main_entry");
      spObj.setOutStr("head_due_date");
      spObj.setOutStr("lbl_nof_copies");
      spObj.setOutStr("head_debt");
      spObj.setOutStr("lbl_borr_extra1");
      spObj.setOutStr("lbl_borr_extra2");
      spObj.setOutStr("subject");

      dbConn.execute_sp(spObj, false);

      // j is the next table key; each section that succeeds uses it and then bumps it, giving head
      // 0, address 1, borrower 2 and loans 3.
      int j = 0;
      // This is never assigned in this method, so the head and every loan row get a null borrower
      // id; the borrower's id appears only on the BorrReceiptCon.
      Integer borrIdInt = null;


      // circulation receipt
      OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();

      // read head data
      try {
        // Retrieve information string and label strings
        ReceiptCon shortReceiptCon = new ReceiptCon();

        shortReceiptCon.borrIdInt = borrIdInt;

        shortReceiptCon.acctOrgIdInt = acctOrgId;

        // A NullPointerException anywhere in this block makes the whole method return null rather
        // than a table without head data.
        shortReceiptCon.text1Str = spObj.getStr("text1");
        shortReceiptCon.text2Str = spObj.getStr("text2");        
        shortReceiptCon.text3Str = spObj.getStr("text3");

        shortReceiptCon.lbl_borrIdStr = spObj.getStr("lbl_borr_id");
        shortReceiptCon.lbl_addressStr = spObj.getStr("lbl_address");
        shortReceiptCon.lbl_tel_noStr = spObj.getStr("lbl_tel_no");
        shortReceiptCon.lbl_soc_sec_noStr = spObj.getStr("lbl_soc_sec_no");
        shortReceiptCon.lbl_emailStr = spObj.getStr("lbl_email");
        shortReceiptCon.lbl_borr_catStr = spObj.getStr("lbl_borr_cat");
        shortReceiptCon.lbl_borr_grpStr = spObj.getStr("lbl_borr_grp");
        shortReceiptCon.head_main_entryStr = spObj.getStr("head_main_entry");
        shortReceiptCon.head_due_dateStr = spObj.getStr("head_due_date");
        shortReceiptCon.lbl_nof_copiesStr = spObj.getStr("lbl_nof_copies");
        shortReceiptCon.head_debtStr = spObj.getStr("head_debt");
        shortReceiptCon.lbl_borr_extra1Str = spObj.getStr("lbl_borr_extra1");
        shortReceiptCon.lbl_borr_extra2Str = spObj.getStr("lbl_borr_extra2");
        shortReceiptCon.subject = spObj.getStr("subject");

        ordTab.put(j++, shortReceiptCon);
      } catch (java.lang.NullPointerException e) {
        // Head data was not found
        return null;
      }


      // read address data, read only one row
      try {

        GeAddrCon geAddrCon = new GeAddrCon();

        // If the procedure gives no cursor, next() below throws a NullPointerException and the
        // method returns null. An empty cursor instead yields a GeAddrCon with unset fields, which
        // is still stored.
        receipt_addr_resset = spObj.getCur("receipt_addr_cur");

        // Only the first row is used; any further rows are ignored.
        if (receipt_addr_resset.next()) {

          geAddrCon.nameStr = receipt_addr_resset.getString("name");

          geAddrCon.addressStr = receipt_addr_resset.getString("address");

          geAddrCon.cityStr = receipt_addr_resset.getString("city");

          geAddrCon.zipStr = receipt_addr_resset.getString("post_code");

          geAddrCon.telStr = receipt_addr_resset.getString("phone");

          geAddrCon.emailStr = receipt_addr_resset.getString("email_address");

          geAddrCon.info = receipt_addr_resset.getString("info");
        }

        ordTab.put(j++, geAddrCon);

      } catch (java.lang.NullPointerException e) {

        // Address was not found

        return null;
      }

      // read borrower data, read only one row
      try {

        BorrReceiptCon borrReceiptCon = new BorrReceiptCon();

        // Only the first borrower row is read; as with the address, a missing cursor makes the
        // method return null.
        receipt_borr_resset = spObj.getCur("receipt_borr_cur");

        receipt_borr_resset.next();

        borrReceiptCon.setBorrId(receipt_borr_resset.getInt("ci_borr_id"));

        borrReceiptCon.setName(receipt_borr_resset.getString("ci_borr_name"));

        borrReceiptCon.setBorrAddress(receipt_borr_resset.getString("address"));

        borrReceiptCon.setBorrCatName(receipt_borr_resset.getString("ci_borr_cat_name"));

        borrReceiptCon.setBorrGrpName(receipt_borr_resset.getString("ci_borr_grp_name"));

        borrReceiptCon.setBorrExtra1(receipt_borr_resset.getString("extra1_name"));

        borrReceiptCon.setBorrExtra2(receipt_borr_resset.getString("extra2_name"));

        borrReceiptCon.setBorrEmail(receipt_borr_resset.getString("borr_email"));

        borrReceiptCon.setBorrPhone(receipt_borr_resset.getString("phone"));

        borrReceiptCon.setSocSecNo(receipt_borr_resset.getString("person_nummer"));

        ordTab.put(j++, borrReceiptCon);

      } catch (java.lang.NullPointerException e) {

        // Borrower was not found

        return null;
      }


      // read loan data
      Vector<PrintTransCon> data;

      try {

        data = new Vector<PrintTransCon>();

        // Each row of this cursor becomes one PrintTransCon, in the order the cursor returns the
        // rows.
        receipt_loan_resset = spObj.getCur("receipt_loan_cur");

        PrintTransCon printTransCon;

        boolean isOpenLoantime = false;


        while (receipt_loan_resset.next()) {

          printTransCon = new PrintTransCon();

          printTransCon.borrIdInt = borrIdInt;

          printTransCon.copyLabelStr = receipt_loan_resset.getString("label");

          printTransCon.mainEntryStr = receipt_loan_resset.getString("main_entry");


          // If open loantime, enclose the date with (-) characters.

          isOpenLoantime = receipt_loan_resset.getBoolean("open_loantime");


          // Open-ended loans show their due date in parentheses, so a formatted date d prints as
          // (d); other loans get d unchanged.
          if (isOpenLoantime == true) {

            printTransCon.dueDateStr = "(" + Validate.formatDate(receipt_loan_resset.getDate("due_datetime")) + ")";

          } else {

            printTransCon.dueDateStr = Validate.formatDate(receipt_loan_resset.getDate("due_datetime"));
          }


          // The amount is read as a double and turned into the display string by
          // Validate.formatCurrency.
          printTransCon.debtStr = Validate.formatCurrency(receipt_loan_resset.getDouble("amount"));

          data.add(printTransCon);
        }

        // The vector is stored even when it is empty. A NullPointerException in this block is only
        // logged, so the method then returns the three earlier entries without key 3.
        ordTab.put(j++, data);

      } catch (java.lang.NullPointerException e) {

        logger.error(e, e);
      }

      return ordTab;
    } finally {
      // This runs on every exit, including the null returns. Cursors are closed first, and close
      // failures are swallowed so that the statement cleanup below still happens.
      if(receipt_loan_resset != null){
        try{receipt_loan_resset.close();}catch(SQLException sqle){};
      }
      if(receipt_borr_resset != null){
        try{receipt_borr_resset.close();}catch(SQLException sqle){};
      }
      if(receipt_addr_resset != null){
        try{receipt_addr_resset.close();}catch(SQLException sqle){};
      }
      // Releases the statements held by the shared DBConn.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Get short receipt from package ci_loan
   * 
   * @param acctOrgId Account organisation id
   * @param loan_ge_org Loan organisation id
   * @param typeStr Type of receipt
   * @param ci_borr_id Id of the borrower
   * @return OrderedTable<Integer, Object> if receipt found, otherwise null
   */
  public OrderedTable<Integer, Object> getInfoForShortReceipt(Integer acctOrgId, Integer loan_ge_org, String typeStr, Integer ci_borr_id) throws SQLException{
    ResultSet receipt_addr_resset = null;
    try{
      // For one borrower, the borrower id is passed in and the procedure returns only an address
      // cursor, so the table holds just the head (key 0) and the address (key 1).
      SPObj spObj = new SPObj("pkg_ci_loan.get_short_receipt");
  
      spObj.setCur("receipt_addr_cur");
      spObj.setIn(acctOrgId);
      spObj.setIn(loan_ge_org);
      spObj.setIn(typeStr);      
      spObj.setIn(ci_borr_id);

      spObj.setOutStr("text1");
      spObj.setOutStr("text2");
      spObj.setOutStr("text3");
      spObj.setOutStr("lbl_borr_id");
      spObj.setOutStr("lbl_address");
      spObj.setOutStr("lbl_tel_no");
      spObj.setOutStr("lbl_soc_sec_no");
      spObj.setOutStr("lbl_email");
      spObj.setOutStr("lbl_borr_cat");
      spObj.setOutStr("lbl_borr_grp");
      spObj.setOutStr("head_main_entry");
      spObj.setOutStr("head_due_date");
      spObj.setOutStr("lbl_nof_copies");
      spObj.setOutStr("head_debt");
      spObj.setOutStr("lbl_borr_extra1");
      spObj.setOutStr("lbl_borr_extra2");
      spObj.setOutStr("subject");

      dbConn.execute_sp(spObj, false);
  
      int j = 0;
  
      // circulation receipt
      OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();
      
      // read head data
      try{
        // Retrieve information string and label strings
        ReceiptCon shortReceiptCon = new ReceiptCon();
        
        shortReceiptCon.acctOrgIdInt = acctOrgId;
        // Unlike the preview, the head here carries the borrower id given by the caller.
        shortReceiptCon.borrIdInt = ci_borr_id;
          
        shortReceiptCon.text1Str = spObj.getStr("text1");
        shortReceiptCon.text2Str = spObj.getStr("text2");        
        shortReceiptCon.text3Str = spObj.getStr("text3");

        shortReceiptCon.lbl_borrIdStr = spObj.getStr("lbl_borr_id");
        shortReceiptCon.lbl_addressStr = spObj.getStr("lbl_address");
        shortReceiptCon.lbl_tel_noStr = spObj.getStr("lbl_tel_no");
        shortReceiptCon.lbl_soc_sec_noStr = spObj.getStr("lbl_soc_sec_no");
        shortReceiptCon.lbl_emailStr = spObj.getStr("lbl_email");
        shortReceiptCon.lbl_borr_catStr = spObj.getStr("lbl_borr_cat");
        shortReceiptCon.lbl_borr_grpStr = spObj.getStr("lbl_borr_grp");
        shortReceiptCon.head_main_entryStr = spObj.getStr("head_main_entry");
        shortReceiptCon.head_due_dateStr = spObj.getStr("head_due_date");
        shortReceiptCon.lbl_nof_copiesStr = spObj.getStr("lbl_nof_copies");
        shortReceiptCon.head_debtStr = spObj.getStr("head_debt");
        shortReceiptCon.lbl_borr_extra1Str = spObj.getStr("lbl_borr_extra1");
        shortReceiptCon.lbl_borr_extra2Str = spObj.getStr("lbl_borr_extra2");
        shortReceiptCon.subject = spObj.getStr("subject");

        ordTab.put(j++, shortReceiptCon);
      }
      catch(java.lang.NullPointerException e){
        // Head data was not found
        return null;
      }
  
      // read address data, read only one row
      try{
        GeAddrCon geAddrCon = new GeAddrCon();
        receipt_addr_resset = spObj.getCur("receipt_addr_cur");
        // The same single-row rule as the preview applies: an empty cursor still stores an empty
        // GeAddrCon, while a missing one makes the method return null.
        if(receipt_addr_resset.next()){
          geAddrCon.nameStr = receipt_addr_resset.getString("name");
          geAddrCon.addressStr = receipt_addr_resset.getString("address");
          geAddrCon.cityStr = receipt_addr_resset.getString("city");
          geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
          geAddrCon.telStr = receipt_addr_resset.getString("phone");
          geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
          geAddrCon.info = receipt_addr_resset.getString("info");
        }
        ordTab.put(j++, geAddrCon);
      }
      catch(java.lang.NullPointerException e){
        // Address was not found
        return null;
      }
      return ordTab;
    } finally {
      // Only the address cursor exists here; it is closed before the statements on dbConn, and
      // close errors are ignored.
      if(receipt_addr_resset != null){
        try{receipt_addr_resset.close();}catch(SQLException sqle){};
      }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
}
