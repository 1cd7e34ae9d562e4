/*
 * Wraps stored procedures for one purchase record: reading its title data and not-ordered state,
 * toggling or setting that state, and inserting or updating the record. Each method binds
 * positional inputs and named OUT values on an SPObj and runs it with exesp on the shared DBConn.
 * It then copies the outputs into a nested entry or a return value. Unlike the changing methods of
 * AcOrder, none of these methods calls commit.
 */
package se.obteza.humlan.database.ac;

import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

public class AcPurchase {

      public static class PurchaseEntry {
            public String titleNo;
            public Integer caSupplierId;
            public String titleInfo;
            public String title;
            public String author;
            public String isbn;
            public String classification;
            public String note;
            /**
             * Set from out_booking_exists in getAllForPurchaseId.
             */
            public boolean reservationDonebool;
      }

      public static class NotOrderedEntry {
            public String value;
            public String reason;
            public String changedBy;
            public Date changedDate;
      }

      /**
       * Set once by the constructor and shared by every method.
       */
      private DBConn dbConn;

      public AcPurchase(DBConn db) {
            this.dbConn = db;
      }

      /**
       * Takes a purchase detail id, while the other methods here take a purchase id. It calls
       * pkg_tab_ac_purchase rather than pkg_ac_purchase.
       */
      public void toggleNotOrdered(int purchaseDetailId)
            throws SQLException {
            SPObj spObj = new SPObj(
                  "pkg_tab_ac_purchase.toggle_not_ordered");
            spObj.setIn(purchaseDetailId);
            dbConn.exesp(spObj);
      }

      public PurchaseEntry getAllForPurchaseId(int purchaseId)
            throws SQLException {
            SPObj spObj = new SPObj("pkg_ac_purchase.get_all_for_purchase_id");
            spObj.setIn(purchaseId);
            spObj.setOutStr("out_title_no");
            spObj.setOutint("out_ca_supplier_id");
            // The extra true flag is passed only for title info, title and author, as insert and
            // update do for title and author.
            spObj.setOutStr("out_title_info", true);
            spObj.setOutStr("out_title", true);
            spObj.setOutStr("out_author", true);
            spObj.setOutStr("out_isbn");
            spObj.setOutStr("out_classification");
            spObj.setOutStr("out_note");
            spObj.setOutint("out_booking_exists");
            dbConn.exesp(spObj);
            PurchaseEntry entry = new PurchaseEntry();
            entry.titleNo = spObj.getStr("out_title_no");
            entry.caSupplierId = spObj.getInt("out_ca_supplier_id");
            entry.title = spObj.getStr("out_title");
            entry.titleInfo = spObj.getStr("out_title_info");
            entry.author = spObj.getStr("out_author");
            entry.isbn = spObj.getStr("out_isbn");
            entry.classification = spObj.getStr("out_classification");
            entry.note = spObj.getStr("out_note");
            // -- 0 is false and 1 is true
            entry.reservationDonebool = (spObj
                  .getint("out_booking_exists") == 1);
            return entry;
      }

      /**
       * The not-ordered value comes back as the raw string from out_not_ordered, without
       * conversion, and the change date comes from a date OUT parameter.
       */
      public NotOrderedEntry getNotOrdered(int purchaseId)
            throws SQLException {
            SPObj spObj = new SPObj("pkg_ac_purchase.get_not_ordered");
            spObj.setIn(purchaseId);
            spObj.setOutStr("out_not_ordered");
            spObj.setOutStr("out_reason");
            spObj.setOutStr("out_no_changed_by");
            spObj.setOutDate("out_no_changed_date");
            dbConn.exesp(spObj);
            NotOrderedEntry entry = new NotOrderedEntry();
            entry.value = spObj.getStr("out_not_ordered");
            entry.reason = spObj.getStr("out_reason");
            entry.changedBy = spObj.getStr("out_no_changed_by");
            entry.changedDate = spObj.getDate("out_no_changed_date");
            return entry;
      }

      /**
       * The id, value and reason are bound in that order and passed through unchecked.
       */
      public void setNotOrdered(int purchaseId, String value, String reason)
            throws SQLException {
            SPObj spObj = new SPObj(
                  "pkg_tab_ac_purchase.set_not_ordered");
            spObj.setIn(purchaseId);
            spObj.setIn(value);
            spObj.setIn(reason);
            dbConn.exesp(spObj);
      }

      /**
       * The first input is the account org id from GlobalInfo, not an argument, so callers cannot
       * choose it. The other nine follow the Java parameter order, and the new id comes back from
       * out_ac_purchase_id.
       */
      public int insert(String titleNo, String title, String author,
            String isbn, String classification, String note,
            String notOrdered, String reason, Integer caSupplierId)
            throws SQLException {
            SPObj spObj = new SPObj("pkg_tab_ac_purchase.dml_insert");
            spObj.setIn(GlobalInfo.getAcctOrgId());
            spObj.setIn(titleNo);
            spObj.setIn(title, true);
            spObj.setIn(author, true);
            spObj.setIn(isbn);
            spObj.setIn(classification);
            spObj.setIn(note);
            spObj.setIn(notOrdered);
            spObj.setIn(reason);
            spObj.setIn(caSupplierId);
            spObj.setOutint("out_ac_purchase_id");
            dbConn.exesp(spObj);
            int purchaseId = spObj.getint("out_ac_purchase_id");
            return purchaseId;
      }

      /**
       * Binds author before title and classification before isbn, the reverse of the signature.
       * Since setIn has no names, swapping these calls changes which value do_update puts where.
       */
      public void update(int purchaseId, String titleNo, String title,
            String author, String isbn, String classification, String note,
            Integer caSupplierId) throws SQLException {
            SPObj spObj = new SPObj("pkg_ac_purchase.do_update");
            spObj.setIn(purchaseId);
            spObj.setIn(titleNo);
            spObj.setIn(author, true);
            spObj.setIn(title, true);
            spObj.setIn(classification);
            spObj.setIn(isbn);
            spObj.setIn(note);
            spObj.setIn(caSupplierId);
            dbConn.exesp(spObj);
      }
}
