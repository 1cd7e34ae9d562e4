/*
 * Reads rejected catalogue imports and the lookups that go with them, builds a side-by-side
 * comparison of a stored catalogue record against its rejected imported rows, and runs the stored
 * procedures that keep, replace, insert, validate or edit records and rows. Every call builds an
 * SPObj with a procedure name, registers its cursors and inputs, and runs it through the one
 * DBConn given to the constructor. Methods that read cursors close their result sets and then the
 * connection's statement objects in a finally block. updateDetailLists fills two caller-supplied
 * vectors with index-aligned rows, coloured to show rows missing on one side or rows whose data
 * differ. compareFieldCodes supplies the field-code order used to pair those rows.
 */
package se.obteza.humlan.database.ca;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class RejectedRecords
{

   /**
    * Wrapped around the part of an imported data string that differs from the stored row, so the
    * difference can be seen in the display text.
    */
   private static final String MARK = "*****";
   /**
    * Shared by every method; methods that read cursors close its statement objects when they
    * finish.
    */
   private DBConn dbConn = null;

   public RejectedRecords(DBConn db)
   {
      dbConn = db;
   }

   /**
    * Runs the selection procedure with the two filter ids and turns each cursor row into a
    * RejectedPostsCon, kept in cursor order; an empty cursor gives an empty vector.
    */
   public Vector<RejectedPostsCon> updateOverviewListWithFilter(Integer importTypeID,
         Integer importRuleID) throws SQLException
   {
      ResultSet resset = null;
      Vector<RejectedPostsCon> retVec = new Vector<RejectedPostsCon>(10, 10);
      try
      {
         SPObj spObj = new SPObj("pkg_ca_rejected_catalog.get_selection");
         spObj.setCur("updateOverviewList");
         spObj.setIn(importTypeID);
         spObj.setIn(importRuleID);

         // The call has to run before getCur, which reads the cursor the call filled.
         dbConn.execute_sp(spObj, false);
         resset = spObj.getCur("updateOverviewList");

         while (resset.next())
         {
            RejectedPostsCon rejectPostsCon = new RejectedPostsCon();

            rejectPostsCon.setCatalogID(resset.getInt("ca_catalog_id"));

            rejectPostsCon.setImportDate((resset.getTimestamp("import_date")));
            rejectPostsCon.setSupplier(resset.getString("ca_supplier_name"));
            rejectPostsCon.setTitleNo(resset.getString("title_no"));
            rejectPostsCon.setMainEntry(resset.getString("main_entry"));
            rejectPostsCon.setMediaTypeName(resset.getString("media_type_name"));
            rejectPostsCon.setImportType(resset.getString("import_type"));
            rejectPostsCon.setImportRule(resset.getString("import_rule"));

            retVec.add(rejectPostsCon);
         }

      } finally
      {
         // A failed close is swallowed, so it neither replaces an exception thrown in the try
         // block nor stops the statement cleanup that follows.
         if (resset != null)
         {
            try
            {
               resset.close();
            } catch (SQLException e)
            {
            }
         }
         dbConn.closecStmt();
         dbConn.closeCallableStatement();
      }
      return retVec;
   }

   /**
    * Fills the three caller-owned collections from one procedure call with three cursors: import
    * types and import rules keyed by their ids, and the unfiltered overview list appended to
    * rejected. Entries already in the collections are not removed.
    */
   public void initRejectedData(OrderedTable<Integer, CaImportTypeCon> importTypes,
         OrderedTable<Integer, CaImportRuleCon> importRules, Vector<RejectedPostsCon> rejected)
         throws SQLException
   {
      ResultSet overviewSet = null;
      ResultSet importTypesSet = null;
      ResultSet importRulesSet = null;
      try
      {
         SPObj spObj = new SPObj("pkg_ca_rejected_catalog.init_rejected_frame");
         spObj.setCur("import_types");
         spObj.setCur("import_rules");
         spObj.setCur("updateOverviewList");

         dbConn.execute_sp(spObj, false);

         importTypesSet = spObj.getCur("import_types");
         importRulesSet = spObj.getCur("import_rules");
         overviewSet = spObj.getCur("updateOverviewList");

         while (importTypesSet.next())
         {
            CaImportTypeCon importTypesCon = new CaImportTypeCon();
            importTypesCon.typeName = importTypesSet.getString("name");
            importTypesCon.importTypeID = importTypesSet.getInt("ca_import_type_id");
            // Keyed by the type id, so a lookup by id finds the type name.
            importTypes.put(new Integer(importTypesCon.importTypeID), importTypesCon);
         }

         while (importRulesSet.next())
         {
            CaImportRuleCon importRulesCon = new CaImportRuleCon();
            importRulesCon.ruleName = importRulesSet.getString("rule_name");
            importRulesCon.importRuleID = importRulesSet.getInt("ca_import_rule_id");
            importRules.put(new Integer(importRulesCon.importRuleID), importRulesCon);
         }

         while (overviewSet.next())
         {
            RejectedPostsCon rejectPostsCon = new RejectedPostsCon();
            rejectPostsCon.setCatalogID(overviewSet.getInt("ca_catalog_id"));

            rejectPostsCon.setImportDate((overviewSet.getTimestamp("import_date")));
            rejectPostsCon.setSupplier(overviewSet.getString("ca_supplier_name"));
            rejectPostsCon.setTitleNo(overviewSet.getString("title_no"));
            rejectPostsCon.setMainEntry(overviewSet.getString("main_entry"));
            rejectPostsCon.setMediaTypeName(overviewSet.getString("media_type_name"));
            rejectPostsCon.setImportType(overviewSet.getString("import_type"));
            rejectPostsCon.setImportRule(overviewSet.getString("import_rule"));

            rejected.addElement(rejectPostsCon);
         }
      } finally
      {
         // Each cursor is closed on its own, so a failed close on one still lets the others and
         // the statements be closed.
         if (importRulesSet != null)
         {
            try
            {
               importRulesSet.close();
            } catch (SQLException e)
            {
            }
         }
         if (importTypesSet != null)
         {
            try
            {
               importTypesSet.close();
            } catch (SQLException e)
            {
            }
         }
         if (overviewSet != null)
         {
            try
            {
               overviewSet.close();
            } catch (SQLException e)
            {
            }
         }
         dbConn.closecStmt();
         dbConn.closeCallableStatement();

      }
   }

   /**
    * Calls the rejected-catalogue delete procedure for this catalogue id and import time. The Date
    * is turned into a Timestamp so the time of day is sent as well; a null date throws
    * NullPointerException before any call is made.
    */
   public void keepRecord(int catalogueId, Date impDateStr) throws SQLException
   {
      SPObj spObj = new SPObj("pkg_ca_rejected_catalog.do_delete");
      spObj.setIn(catalogueId);
      spObj.setIn(new Timestamp(impDateStr.getTime()));
      dbConn.exesp(spObj);
   }

   /**
    * Asks the catalogue replace procedure to act on the rejected import identified by catalogue id
    * and import time.
    */
   public void replaceRecord(int catalogueId, Date impDateStr) throws SQLException
   {
      SPObj spObj = new SPObj("pkg_ca_catalog.do_replace");
      spObj.setIn(catalogueId);
      spObj.setIn(new Timestamp(impDateStr.getTime()));
      dbConn.exesp(spObj);
   }

   /**
    * Loads the stored rows of catalogue record id and the rejected rows imported at impDateStr. It
    * then appends one entry to existVector and one to importVector at each step, so the two
    * vectors stay the same length and aligned by index. Rows are paired as in a merge, which
    * assumes both lists arrive ordered by field code the way compareFieldCodes orders them. Cyan
    * marks an imported row with no stored partner, tan marks a stored row with no imported one,
    * and the highlight colour marks a pair whose data differ.
    */
   public void updateDetailLists(int id, Date impDateStr,
         Vector<RejectedRecordsCon> existVector, Vector<RejectedRecordsCon> importVector)
         throws SQLException
   {
      int currEint = 0;
      int currIint = 0;
      Vector<RejectedRecordsCon> impVec = new Vector<RejectedRecordsCon>();
      Vector<RejectedRecordsCon> existVec = new Vector<RejectedRecordsCon>();
      Color diffColor = new Color(GlobalParams.HIGHLIGHT_COLOR);
      Color missing1Color = new Color(GlobalParams.CYAN);
      Color missing2Color = new Color(GlobalParams.TAN);
      ResultSet resSet = null;
      ResultSet resSetRej = null;
      int eSizeint;
      int iSizeint;

      try
      {
         {
            SPObj spObj = new SPObj("pkg_ca_catalog_rows.get_all_for_catalog_id");
            spObj.setCur("katalog");
            spObj.setIn(id);
            dbConn.execute_sp(spObj, false);
            resSet = spObj.getCur("katalog");

            while (resSet.next())
            {
               RejectedRecordsCon eRRC = new RejectedRecordsCon();
               eRRC.rowIdInt = new Integer(resSet.getInt("row_id"));
               eRRC.fieldCodeStr = resSet.getString("field_code");
               eRRC.ind1Str = resSet.getString("ind_1");
               eRRC.ind2Str = resSet.getString("ind_2");
               eRRC.dataStrOrg = resSet.getString("data");
               // Stored data may be null; an empty string lets the length and character
               // comparisons below run.
               if (eRRC.dataStrOrg == null)
                  eRRC.dataStrOrg = "";
               existVec.addElement(eRRC);
            }
         }
         eSizeint = existVec.size();

         {
            SPObj spObj2 = new SPObj("pkg_ca_rejected_row.get_all_for_catalog_id");
            spObj2.setCur("rejected");
            spObj2.setIn(id);
            spObj2.setIn(new Timestamp(impDateStr.getTime()));

            dbConn.execute_sp(spObj2, false);
            resSetRej = spObj2.getCur("rejected");

            while (resSetRej.next())
            {
               RejectedRecordsCon iRRC = new RejectedRecordsCon();
               iRRC.rowIdInt = new Integer(resSetRej.getInt("row_id"));
               iRRC.fieldCodeStr = resSetRej.getString("field_code");
               iRRC.ind1Str = resSetRej.getString("ind_1");
               iRRC.ind2Str = resSetRej.getString("ind_2");
               iRRC.dataStrOrg = resSetRej.getString("data_2");
               impVec.addElement(iRRC);
            }
         }
         iSizeint = impVec.size();
      } finally
      {
         if (resSet != null)
         {
            try
            {
               resSet.close();
            } catch (SQLException e)
            {
            }
         }
         if (resSetRej != null)
         {
            try
            {
               resSetRej.close();
            } catch (SQLException e)
            {
            }
         }
         // Statements are released here because the comparison below works only on the in-memory
         // lists.
         dbConn.closecStmt();
         dbConn.closeCallableStatement();
      }


      // Runs while both lists have rows left. Each pass moves at least one index, so the loop ends
      // after at most eSizeint + iSizeint passes.
      while (currEint < eSizeint && currIint < iSizeint)
      {
         RejectedRecordsCon eRRC = existVec.elementAt(currEint);
         RejectedRecordsCon iRRC = impVec.elementAt(currIint);

         // The stored code sorts after the imported code, so the imported row has no stored
         // partner: a blank placeholder goes on the existing side and only the imported index
         // moves. Example: stored 245 and imported 100 give 245 > 100, so 100 is shown as new.
         if (compareFieldCodes(eRRC.fieldCodeStr, iRRC.fieldCodeStr))
         {
            RejectedRecordsCon tempCon = new RejectedRecordsCon(iRRC.fieldCodeStr, "", "", "", "",
                  null, missing1Color);
            existVector.addElement(tempCon);
            currIint++;

            RejectedRecordsCon impTempCon = new RejectedRecordsCon(iRRC.fieldCodeStr, iRRC.ind1Str,
                  iRRC.ind2Str, iRRC.dataStrOrg, iRRC.dataStrOrg, iRRC.rowIdInt, missing1Color);
            importVector.addElement(impTempCon);

         }
         else if (compareFieldCodes(iRRC.fieldCodeStr, eRRC.fieldCodeStr))
         {
            // The imported code sorts after the stored code, so the stored row is missing from the
            // import: the placeholder goes on the import side and only the stored index moves.
            RejectedRecordsCon tempCon = new RejectedRecordsCon(eRRC.fieldCodeStr, "", "", "", "",
                  null, missing2Color);
            importVector.add(tempCon);
            currEint++;

            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr, eRRC.ind1Str,
                  eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, missing2Color);
            existVector.addElement(exiTempCon);
         }
         else
         {
            // The codes rank equal, either as identical strings or as numbers with the same value
            // such as 020 and 20, so the two rows are paired and their data compared.
            int pos = -1;
            String markData = null;
            int len;

            // Characters can be compared one by one only up to the shorter length.
            if (iRRC.dataStrOrg.length() < eRRC.dataStrOrg.length())
               len = iRRC.dataStrOrg.length();
            else
               len = eRRC.dataStrOrg.length();

            // Find the first position where the imported data differs from the existing data
            for (int i = 0; i < len; i++)
            {
               if (iRRC.dataStrOrg.charAt(i) != eRRC.dataStrOrg.charAt(i))
               {
                  pos = i;
                  break;
               }
            }
            // No difference within the common length but the import is longer, so the difference
            // starts where the stored data ends. Example: stored abc and imported abcd give pos 3.
            if (pos == -1 && iRRC.dataStrOrg.length() > eRRC.dataStrOrg.length())
               pos = eRRC.dataStrOrg.length();

            Color exicolor;
            Color impcolor;
            // Example: stored abc and imported abXd first differ at pos 2, giving ab*****Xd*****;
            // stored abc and imported abcd give abc*****d*****.
            if (pos != -1)
            {
               // Enclose the differing tail of the imported data in markers
               markData = iRRC.dataStrOrg.substring(0, pos) + MARK + iRRC.dataStrOrg.substring(pos)
                     + MARK;

               exicolor = diffColor;
               impcolor = diffColor;
            }
            else if (iRRC.dataStrOrg.length() < eRRC.dataStrOrg.length())
            {
               // The import is a strict prefix of the stored data, so a single trailing marker
               // shows that text is missing. Example: stored abc and imported ab give ab*****.
               markData = iRRC.dataStrOrg + MARK;

               exicolor = diffColor;
               impcolor = diffColor;
            }
            else
            {
               // Identical data is shown unmarked and with no colour.
               markData = iRRC.dataStrOrg;
               exicolor = null;
               impcolor = null;
            }


            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr, eRRC.ind1Str,
                  eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, exicolor);
            existVector.addElement(exiTempCon);

            // In this branch only the imported side gets the marked display text; the stored side
            // shows its original data.
            RejectedRecordsCon impTempCon = new RejectedRecordsCon(iRRC.fieldCodeStr, iRRC.ind1Str,
                  iRRC.ind2Str, iRRC.dataStrOrg, markData, iRRC.rowIdInt, impcolor);
            importVector.addElement(impTempCon);

            currEint++;
            currIint++;
         }
      }

      // Imported rows left after the stored rows run out are shown as new, each with a placeholder
      // on the existing side. If both lists are used up, neither tail loop runs.
      if (currEint >= eSizeint)
         for (; currIint < iSizeint; currIint++)
         {
            RejectedRecordsCon iRRC = impVec.elementAt(currIint);

            RejectedRecordsCon tempConImp = new RejectedRecordsCon(iRRC.fieldCodeStr, "", "", "",
                  "", null, missing1Color);
            existVector.addElement(tempConImp);

            RejectedRecordsCon exiTempConImp = new RejectedRecordsCon(iRRC.fieldCodeStr,
                  iRRC.ind1Str, iRRC.ind2Str, iRRC.dataStrOrg, iRRC.dataStrOrg, iRRC.rowIdInt,
                  missing1Color);
            importVector.addElement(exiTempConImp);
         }
      // Stored rows left after the imported rows run out are shown as missing from the import; at
      // most one of the two tails has rows left.
      if (currIint >= iSizeint)
         for (; currEint < eSizeint; currEint++)
         {
            RejectedRecordsCon eRRC = existVec.elementAt(currEint);

            RejectedRecordsCon tempImp = new RejectedRecordsCon(eRRC.fieldCodeStr, "", "", "", "",
                  null, missing2Color);
            importVector.addElement(tempImp);

            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr, eRRC.ind1Str,
                  eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, missing2Color);
            existVector.addElement(exiTempCon);
         }

      // Second pass over every pair of output entries. A coloured entry that has an identical twin
      // elsewhere on the other side, for example a repeated field whose rows come in a different
      // order, gets its colour cleared and its original data shown. Every existing entry is
      // compared with every import entry, so the cost grows with the product of the two sizes.
      for (int existInt = 0; existInt < existVector.size(); existInt++)
         for (int importInt = 0; importInt < importVector.size(); importInt++)
         {
            RejectedRecordsCon eRec = existVector.elementAt(existInt);
            RejectedRecordsCon iRec = importVector.elementAt(importInt);

            if (extraCheckForEqualRec(eRec, iRec))
            {
               // The entries are changed in place; the set calls store the same objects back.
               eRec.color = null;
               eRec.dataStrShow = eRec.dataStrOrg;
               existVector.set(existInt, eRec);

               iRec.color = null;
               iRec.dataStrShow = iRec.dataStrOrg;
               importVector.set(importInt, iRec);
            }
         }
   }

   /**
    * True when the entries match on field code and data, and on each indicator unless either
    * side's is null, and at least one of them is coloured. A pair with both colours null needs
    * nothing cleared, so it gives false.
    */
   private boolean extraCheckForEqualRec(RejectedRecordsCon eRec, RejectedRecordsCon iRec)
   {
      if (!eRec.fieldCodeStr.equals(iRec.fieldCodeStr))
         return false;

      if (eRec.ind1Str != null && iRec.ind1Str != null)
         if (!eRec.ind1Str.equals(iRec.ind1Str))
            return false;
      if (eRec.ind2Str != null && iRec.ind2Str != null)
         if (!eRec.ind2Str.equals(iRec.ind2Str))
            return false;

      if (!eRec.dataStrOrg.equals(iRec.dataStrOrg))
         return false;

      if (eRec.color == null && iRec.color == null)
         return false;

      return true;
   }

   // Returns true if errc sorts after irrc; numeric codes sort before non-numeric ones
   public boolean compareFieldCodes(String errc, String irrc)
   {
      // A code counts as numeric only if every character is a digit.
      boolean errcbool = true;
      boolean irrcbool = true;
      int errcint = errc.length();

      for (int i = 0; i < errcint; i++)
         if (!Character.isDigit(errc.charAt(i)))
            errcbool = false;

      errcint = irrc.length();

      for (int i = 0; i < errcint; i++)
         if (!Character.isDigit(irrc.charAt(i)))
            irrcbool = false;

      // Both numeric: compared by value, so 100 sorts after 99 even though the string 100 sorts
      // before 99. Equal values give false both ways, which sends the rows to the pairing branch.
      if (errcbool && irrcbool)
      {
         if (Integer.parseInt(errc) > Integer.parseInt(irrc))
            return true;
         else
            return false;
      }
      else if (errcbool)
         return false;
      else if (irrcbool)
         return true;

      // Both non-numeric: plain String ordering by character value, so case matters and Z sorts
      // before a.
      int c = errc.compareTo(irrc);
      if (c > 0)
         return true;
      else
         return false;
   }


   /**
    * Sends the stored row's old row id and field code, the new row id and field code, and the
    * import time to the catalogue-rows replace procedure.
    */
   public void replaceRecordRow(int catalogueId, Date importDate, String fieldCodeOld,
         Integer oldRowInt, String fieldCode, Integer rowInt) throws SQLException
   {
      SPObj spObj = new SPObj("pkg_ca_catalog_rows.do_replace");
      spObj.setIn(catalogueId);
      spObj.setIn(oldRowInt);
      spObj.setIn(fieldCodeOld);
      spObj.setIn(rowInt);
      spObj.setIn(fieldCode);
      spObj.setIn(new Timestamp(importDate.getTime()));
      dbConn.exesp(spObj);
   }

   /**
    * Updates one rejected imported row, found by catalogue id, import time and row id, with new
    * indicators and data.
    */
   public void replaceImportRow(int catalogueId, Date importDate, Integer rowId, String ind1,
         String ind2, String dataStr) throws SQLException
   {
      SPObj spObj = new SPObj("pkg_tab_ca_rejected_row.dml_update");
      spObj.setIn(catalogueId);
      spObj.setIn(new Timestamp(importDate.getTime()));
      spObj.setIn(rowId);
      spObj.setIn(ind1);
      spObj.setIn(ind2);
      spObj.setIn(dataStr);
      dbConn.exesp(spObj);
   }

   /**
    * Inserts a stored catalogue row with the given field code and sort number; the data goes
    * through the two-argument setIn, unlike the other inputs.
    */
   public void addOneRecordRow(int catalogueId, String fieldCode, Integer sortNmb, String data,
         String ind1, String ind2) throws SQLException
   {

      SPObj spObj = new SPObj("pkg_tab_ca_catalog_rows.dml_insert");
      spObj.setIn(catalogueId);
      spObj.setIn(fieldCode);
      spObj.setIn(sortNmb);
      spObj.setIn(data, true);
      spObj.setIn(ind1);
      spObj.setIn(ind2);

      dbConn.exesp(spObj);
   }

   /**
    * Inserts an imported row for the rejected record at this import time; sortNmb is passed as
    * both of the last two inputs.
    */
   public void addOneImportRow(int catalogueId, Date importDate, String fieldCode, Integer sortNmb,
         String data, String ind1, String ind2) throws SQLException
   {
      SPObj spObj = new SPObj("pkg_tab_ca_rejected_row.dml_insert");
      spObj.setIn(catalogueId);
      spObj.setIn(new Timestamp(importDate.getTime()));
      spObj.setIn(fieldCode);
      spObj.setIn(data, true);
      spObj.setIn(ind1);
      spObj.setIn(ind2);
      spObj.setIn(sortNmb);
      spObj.setIn(sortNmb);
      dbConn.exesp(spObj);
   }

   /**
    * Runs the validation procedure on the rejected record for this catalogue id.
    */
   public void validateCatRec(int catalogueId) throws SQLException
   {
      SPObj spObj = new SPObj("pkg_ca_rejected_catalog.validate_marc");
      spObj.setIn(catalogueId);
      dbConn.exesp(spObj);
   }

   /**
    * Inserts the rejected import, identified by catalogue id and import time, into the catalogue,
    * with an integer output parameter named catalogue_id registered for the call.
    */
   public void insertRecInCat(int catalogueId, Date impDateStr) throws SQLException
   {

      SPObj spObj = new SPObj("pkg_ca_catalog.do_insert_rejected");
      spObj.setIn(catalogueId);
      spObj.setIn(new Timestamp(impDateStr.getTime()));
      spObj.setOutint("catalogue_id");
      dbConn.exesp(spObj);
   }
}
