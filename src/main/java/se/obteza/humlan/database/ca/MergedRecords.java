package se.obteza.humlan.database.ca;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Holds the database actions used when rejected catalogue records
 * are compared and merged.
 * It also builds the record lists that are shown side by side
 * when two catalogues are compared.
 */

public class MergedRecords {

    private static final String MARK = "";
    private DBConn dbConn = null;


/**
 * Creates a new MergedRecords object
 *
 * @param db A connection to the database
 */
public MergedRecords (DBConn db) {
    dbConn = db;
}

/**
 * Loads the import types, the import rules and the overview of
 * rejected records from the database into the given containers.
 *
 * @param importTypes Will hold the import types, keyed by import type id
 * @param importRules Will hold the import rules, keyed by import rule id
 * @param rejected Will hold the rejected records for the overview
 * @exception SQLException If a database error occurs
 */
public void initRejectedData (OrderedTable<Integer, CaImportTypeCon> importTypes,
        OrderedTable<Integer, CaImportRuleCon> importRules,
        Vector<RejectedPostsCon> rejected) throws SQLException {
    ResultSet overviewSet = null;
    ResultSet importTypesSet = null;
    ResultSet importRulesSet = null;
    try {
        SPObj spObj = new SPObj("pkg_ca_rejected_catalog.init_rejected_frame");
        // The cursors are registered before execute_sp and are then read back by the same names.
        spObj.setCur("import_types");
        spObj.setCur("import_rules");
        spObj.setCur("updateOverviewList");
        dbConn.execute_sp(spObj, false);
        importTypesSet = spObj.getCur("import_types");
        importRulesSet = spObj.getCur("import_rules");
        overviewSet = spObj.getCur("updateOverviewList");
        while (importTypesSet.next()) {
            CaImportTypeCon importTypesCon = new CaImportTypeCon();
            importTypesCon.typeName = importTypesSet.getString("name");
            importTypesCon.importTypeID = importTypesSet.getInt("ca_import_type_id");
            // The tables are keyed by the id read from the row, and the rows are added to what the
            // containers already hold.
            importTypes.put(new Integer(importTypesCon.importTypeID), importTypesCon);
        }
        while (importRulesSet.next()) {
            CaImportRuleCon importRulesCon = new CaImportRuleCon();
            importRulesCon.ruleName = importRulesSet.getString("rule_name");
            importRulesCon.importRuleID = importRulesSet.getInt("ca_import_rule_id");
            importRules.put(new Integer(importRulesCon.importRuleID), importRulesCon);
        }
        while (overviewSet.next()) {
            RejectedPostsCon rejectPostsCon = new RejectedPostsCon();
            rejectPostsCon.setCatalogID(overviewSet.getInt("ca_catalog_id"));
            rejectPostsCon.setImportDate(overviewSet.getDate("import_date"));
            rejectPostsCon.setSupplier(overviewSet.getString("ca_supplier_name"));
            rejectPostsCon.setTitleNo(overviewSet.getString("title_no"));
            rejectPostsCon.setMainEntry(overviewSet.getString("main_entry"));
            rejectPostsCon.setImportType(overviewSet.getString("import_type"));
            rejectPostsCon.setImportRule(overviewSet.getString("import_rule"));
            // New rows are appended, so the caller clears the vector when a fresh overview is
            // wanted.
            rejected.addElement(rejectPostsCon);
        }
    }
    finally {
        // Each close is guarded on its own, so one failing close does not stop the others or the
        // statement cleanup below.
        if (importRulesSet != null) try { importRulesSet.close(); } catch (SQLException e) { /* ignore */ }
        if (importTypesSet != null) try { importTypesSet.close(); } catch (SQLException e) { /* ignore */ }
        if (overviewSet != null) try { overviewSet.close(); } catch (SQLException e) { /* ignore */ }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
    }
}

/**
 * Calculates the left and right list when comparing an existing
 * and an import catalogue.
 * eRRC and iRRC stands for exsisting RejectedRecordsCon (the left list)
 * and import RejectedRecordsCon (the right list).
 * This method also uses compareFieldCodes and extraCheckForEqualRec
 *
 * @param firstId The id in the database of the existing catalogue
 * @param secondId The id in the database of the import catalogue
 * @param firstRecordVector The left list that will hold the existing catalogue
 * @param secondRecordVector The right list that will hold the import catalogue
 * @exception SQLException If a database error occurs
 */
public void updateDetailLists (int firstId, int secondId,
        Vector<RejectedRecordsCon> firstRecordVector, Vector<RejectedRecordsCon> secondRecordVector) throws SQLException {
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
    try {
        SPObj spObj = new SPObj("pkg_ca_catalog_rows.get_all_for_catalog_id");
        spObj.setCur("katalog");
        spObj.setIn(firstId);
        dbConn.execute_sp(spObj, false);
        resSet = spObj.getCur("katalog");
        while (resSet.next()) {
            RejectedRecordsCon eRRC = new RejectedRecordsCon();
            eRRC.rowIdInt = new Integer(resSet.getInt("row_id"));
            eRRC.fieldCodeStr = resSet.getString("field_code");
            eRRC.ind1Str = resSet.getString("ind_1");
            eRRC.ind2Str = resSet.getString("ind_2");
            eRRC.dataStrOrg = resSet.getString("data");
            if (eRRC.dataStrOrg == null)
                eRRC.dataStrOrg = "";
            existVec.addElement(eRRC);
        }
        // The sizes are fixed here, once both lists are fully loaded and before the comparison
        // starts.
        eSizeint = existVec.size();
        SPObj spObj2 = new SPObj("pkg_ca_catalog_rows.get_all_for_catalog_id");
        spObj2.setCur("katalog");
        spObj2.setIn(secondId);
        dbConn.execute_sp(spObj2, false);
        resSetRej = spObj2.getCur("katalog");
        while (resSetRej.next()) {
            RejectedRecordsCon iRRC = new RejectedRecordsCon();
            iRRC.rowIdInt = new Integer(resSetRej.getInt("row_id"));
            iRRC.fieldCodeStr = resSetRej.getString("field_code");
            iRRC.ind1Str = resSetRej.getString("ind_1");
            iRRC.ind2Str = resSetRej.getString("ind_2");
            iRRC.dataStrOrg = resSetRej.getString("data");
            if (iRRC.dataStrOrg == null)
                iRRC.dataStrOrg = "";
            impVec.addElement(iRRC);
        }
        iSizeint = impVec.size();
    }
    finally {
        // Close errors are swallowed, so they cannot replace an exception raised while reading.
        if (resSet != null) try { resSet.close(); } catch (SQLException e) { /* ignore */ }
        if (resSetRej != null) try { resSetRej.close(); } catch (SQLException e) { /* ignore */ }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
    }
    // Compare all fields in the import catalogue and in the existing catalogue
    // by iterating through both catalogues at the same time.
    while (currEint < eSizeint && currIint < iSizeint) {
        RejectedRecordsCon eRRC = existVec.elementAt(currEint);
        RejectedRecordsCon iRRC = impVec.elementAt(currIint);
        // True means the existing code sorts after the import code, so the import line has no
        // counterpart yet. A blank placeholder goes on the left and only the import index moves
        // on. For example, existing "245" against import "100" gives a placeholder for 100.
        if (compareFieldCodes(eRRC.fieldCodeStr, iRRC.fieldCodeStr)) {
            // Add a rejectedRecord in firstRecord and secondRecord
            // when a missing field code is found in the existing rejected catalogue
            // and the field codes are not the same in eRRC and iRRC.
            RejectedRecordsCon tempCon = new RejectedRecordsCon(iRRC.fieldCodeStr, "", "", "", "", null, missing1Color);
            // The placeholder has no row id and empty data, so it has no row in the database.
            firstRecordVector.addElement(tempCon);
            currIint++;
            RejectedRecordsCon impTempCon = new RejectedRecordsCon(iRRC.fieldCodeStr,
                        iRRC.ind1Str, iRRC.ind2Str, iRRC.dataStrOrg, iRRC.dataStrOrg, iRRC.rowIdInt, missing1Color);
            secondRecordVector.addElement(impTempCon);
        }
        else if (compareFieldCodes(iRRC.fieldCodeStr, eRRC.fieldCodeStr)) {
            // Add a rejectedRecord in firstRecord and secondRecord
            // when a missing field code is found in the import rejected catalogue
            // and the field codes are not the same in eRRC and iRRC.
            RejectedRecordsCon tempCon = new RejectedRecordsCon(eRRC.fieldCodeStr, "", "", "", "",  null, missing2Color);
            secondRecordVector.add(tempCon);
            currEint++;
            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr,
                        eRRC.ind1Str, eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, missing2Color);
            firstRecordVector.addElement(exiTempCon);
        }
        else {
            // Neither code sorts after the other, so they are treated as the same field and both
            // indexes advance together.
            int pos = -1;
            int i = 0;
            String markData = null;
            // Only the common prefix is scanned, so charAt never runs past the shorter string.
            int len = iRRC.dataStrOrg.length() < eRRC.dataStrOrg.length() ? iRRC.dataStrOrg.length() : eRRC.dataStrOrg.length();
            // The field codes are equal: find the first position
            // where the data of impCon and exiCon differ.
            for (i = 0; i < len; i++) {
                if (iRRC.dataStrOrg.charAt(i) != eRRC.dataStrOrg.charAt(i)) {
                    pos = i;
                    break;
                }
            }
            // When the prefixes match, a longer import text differs where the existing text ends.
            // For example, existing "abc" and import "abcde" give pos 3, while "abc" and "abd"
            // give pos 2.
            if (pos == -1 && iRRC.dataStrOrg.length() > eRRC.dataStrOrg.length())
                pos = eRRC.dataStrOrg.length();
            Color exicolor, impcolor;
            // set the color to highlight and if so insert the highlight char
            // for the position where two texts in impRec and exiRec are no longer equal.
            if (pos != -1) {
                // The import text is split at the first differing position, and both sides are
                // coloured as different.
                markData = iRRC.dataStrOrg.substring( 0, pos) + MARK +
                        iRRC.dataStrOrg.substring(pos) + MARK;
                exicolor = diffColor;
                impcolor = diffColor;
            } else {
                // With pos still -1, the texts are either equal or the import text is a strict
                // prefix of the existing one. Only the prefix case is highlighted.
                if (iRRC.dataStrOrg.length() < eRRC.dataStrOrg.length()) {
                    markData = iRRC.dataStrOrg + MARK;
                    exicolor = diffColor;
                    impcolor = diffColor;
                } else {
                    markData = iRRC.dataStrOrg;
                    exicolor = null;
                    impcolor = null;
                }
            }
            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr,
                        eRRC.ind1Str, eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, exicolor);
            firstRecordVector.addElement(exiTempCon);
            RejectedRecordsCon impTempCon = new RejectedRecordsCon(iRRC.fieldCodeStr,
                        iRRC.ind1Str, iRRC.ind2Str, iRRC.dataStrOrg, markData, iRRC.rowIdInt, impcolor);
            secondRecordVector.addElement(impTempCon);
            currEint++;
            currIint++;
        }
    }
    // After the main loop at most one list has lines left. Both conditions are true when both
    // lists are used up, and then neither loop runs.
    if (currEint >= eSizeint) {
        // Add the remaining fields in iRRC
        // when all existing fields in eRRC are compared
        // and the fields in iRRC are compiled into
        // firstRecord and secondRecord.
        while (currIint < iSizeint) {
            RejectedRecordsCon iRRC = impVec.elementAt(currIint);
            RejectedRecordsCon tempCon = new RejectedRecordsCon(iRRC.fieldCodeStr, "", "", "", "", null, missing1Color);
            firstRecordVector.addElement(tempCon);
            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(iRRC.fieldCodeStr,
                        iRRC.ind1Str, iRRC.ind2Str, iRRC.dataStrOrg, iRRC.dataStrOrg, iRRC.rowIdInt, missing1Color);
            secondRecordVector.addElement(exiTempCon);
            currIint++;
        }
    }
    if (currIint >= iSizeint) {
        // Add the remaining fields in eRRC
        // when all import fields in iRRC are compared
        // and the fields in eRRC are compiled into
        // firstRecord and secondRecord.
        while (currEint < eSizeint) {
            RejectedRecordsCon eRRC = existVec.elementAt(currEint);
            RejectedRecordsCon impTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr, "", "", "", "", null, missing2Color);
            secondRecordVector.addElement(impTempCon);
            RejectedRecordsCon exiTempCon = new RejectedRecordsCon(eRRC.fieldCodeStr,
                    eRRC.ind1Str, eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, missing2Color);
            firstRecordVector.addElement(exiTempCon);
            currEint++;
        }
    }
    // Clear the highlighting of lines that have an identical
    // counterpart in the other list.
    for (int existInt = 0; existInt < firstRecordVector.size(); existInt++) {
        for (int importInt = 0; importInt < secondRecordVector.size(); importInt++) {
            RejectedRecordsCon eRec = firstRecordVector.elementAt(existInt);
            RejectedRecordsCon iRec = secondRecordVector.elementAt(importInt);
            if (extraCheckForEqualRec(eRec, iRec)) {
                eRec.color = null;
                eRec.dataStrShow = eRec.dataStrOrg;
                firstRecordVector.set(existInt, eRec);
                iRec.color = null;
                iRec.dataStrShow = iRec.dataStrOrg;
                secondRecordVector.set(importInt, iRec);
            }
        }
    }
}

/**
 * This method is called from updateDetailLists and is only used to check
 * for equality in the fields in eRec and iRec.
 *
 * @param eRec RejectedRecordsCon to compare
 * @param iRec Another RejectedRecordsCon to compare
 * @return boolean true if field code, indicators and data are equal and at
 * least one of the records is highlighted, false if not
 */
private boolean extraCheckForEqualRec(RejectedRecordsCon eRec, RejectedRecordsCon iRec) {
    if (!eRec.fieldCodeStr.equals(iRec.fieldCodeStr))
        return false;
    // A null indicator on either side counts as a match, so only two non-null indicators that
    // differ reject the pair.
    if (eRec.ind1Str != null && iRec.ind1Str != null && !eRec.ind1Str.equals(iRec.ind1Str))
        return false;
    if (eRec.ind2Str != null && iRec.ind2Str != null && !eRec.ind2Str.equals(iRec.ind2Str))
        return false;
    if (!eRec.dataStrOrg.equals(iRec.dataStrOrg))
        return false;
    // Pairs where neither side is highlighted are skipped, because there is nothing to clear.
    if (eRec.color == null && iRec.color == null)
        return false;
    return true;
}

/**
 * Tells whether the field code errc sorts after the field code irrc.
 * Numeric field codes are compared by value and sort before
 * non-numeric ones, which are compared as text.
 *
 * @param errc A field code to compare
 * @param irrc Another field code to compare
 * @return boolean true if errc sorts after irrc and false if not
 */
public boolean compareFieldCodes (String errc, String irrc) {
    // A code counts as numeric only if every character is a digit. One letter anywhere makes it
    // text.
    boolean errcbool = true, irrcbool = true;
    int errcint = errc.length();
    for (int i = 0; i < errcint; i++) {
        if (!Character.isDigit(errc.charAt(i)))
            errcbool = false;
    }
    int irrcint = irrc.length();
    for (int i = 0; i < irrcint; i++) {
        if (!Character.isDigit(irrc.charAt(i)))
            irrcbool = false;
    }
    // Two all-digit codes are compared by value, so "90" sorts before "100" here, while plain text
    // comparison would put "100" first.
    if (errcbool && irrcbool) {
        if (Integer.parseInt(errc) > Integer.parseInt(irrc))
            return true;
        else
            return false;
    }
    // Only errc is all digits, so the result is false. When only irrc is all digits, the result is
    // true.
    if (errcbool)
        return false;
    if (irrcbool)
        return true;
    // Neither code is all digits, so they are compared as text.
    int c = errc.compareTo(irrc);
    if (c > 0)
        return true;
    return false;
}

/**
 * Removes a line from a catalogue record in the database.
 *
 * @param catalogueIdToBeRemoved The tab_ca_catalog id with the line that are to be removed
 * @param rowIdToBeRemoved The row id that are to be removed
 * @param fieldToBeRemoved The field code of the line that are to be removed
 * @exception SQLException If a database error occurs
 */ 
public void removeFromRecord (int catalogueIdToBeRemoved,
        Integer rowIdToBeRemoved, String fieldToBeRemoved) 
        throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_catalog_rows.dml_delete_for_field_code");
    spObj.setIn(catalogueIdToBeRemoved);
    spObj.setIn(rowIdToBeRemoved);
    spObj.setIn(fieldToBeRemoved);
    dbConn.exesp(spObj);
}

/**
 * Inserts a line into a catalogue record in the database.
 *
 * @param catalogueIdToInsertInto The catalogue id of the record to insert into
 * @param fieldCode The field code of the new line
 * @param sortNo The sort number of the new line
 * @param data The data of the new line
 * @param indicator1 The first indicator of the new line
 * @param indicator2 The second indicator of the new line
 * @exception SQLException If a database error occurs
 */
public void insertIntoRecord (int catalogueIdToInsertInto, String fieldCode, int sortNo,
        String data, String indicator1, String indicator2) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_catalog_rows.dml_insert");
    spObj.setIn(catalogueIdToInsertInto);
    spObj.setIn(fieldCode);
    spObj.setIn(sortNo);
    /* SPObj.setIn(String, boolean)
     * text       Parameter to be bind
     * nullIfEmpty  Value to be set to null if text is empty
     */
    spObj.setIn(data, true);
    spObj.setIn(indicator1);
    spObj.setIn(indicator2);
    dbConn.exesp(spObj);
}

/**
 * Merges two catalogues in the database with the package
 * pkg_ca_catalog.do_merge.
 *
 * @param catalogueIdToKeep The existing catalogue id that are to be merged
 * @param catalogueIdToRemove The import catalogue id that are to be merged
 * @param indexCheck The index check value passed on to the merge
 * @exception SQLException If a database error occurs
 */
public void merge (int catalogueIdToKeep, int catalogueIdToRemove,
        int indexCheck) throws SQLException {
    SPObj spObj = new SPObj("pkg_ca_catalog.do_merge");
    spObj.setIn(catalogueIdToKeep);
    spObj.setIn(catalogueIdToRemove);
    spObj.setIn(indexCheck);
    dbConn.exesp(spObj);
}

} // End class MergedRecords
