/*
 * Keeps one bibliographic record as a table of fields keyed by a three-character code, with fields
 * whose code is already present kept aside in a duplicate list. decodeMarcFormatTest parses text
 * into these tables. createField and the create methods add or replace fields.
 * createAndReturnMarcFormat, getDupMarcFormat and createFormattedInfo turn the tables back into
 * text. Default fields depend on the standard id read from GlobalInfo at construction and on the
 * title number, copyint flag and date held in the shared QuickCataloguingFrame. The static helpers
 * getOrder and getRemoved work only on '$'-prefixed subfield strings, and getOrder keeps its
 * bookkeeping in the static orderOrdTab.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import se.obteza.humlan.database.ca.CaCatPostCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Sort;
import se.obteza.humlan.util.OrderedTable;

public class MarcFormat {
    
    private QuickCataloguingFrame cf;
    /**
     * Fields whose three-character code was already in marcOrdTab when they were parsed, kept in
     * arrival order with their full text.
     */
    private List<String> dupMarcList;
    /**
     * Field code mapped to the full field text, which begins with the separator and the code.
     */
    private OrderedTable<String, String> marcOrdTab;
    /**
     * Static and so shared by every instance: getOrder replaces it at each call, getNumberOrder
     * records in it the positions in the edited string already matched, and close() clears it.
     */
    private static OrderedTable<Integer, Integer> orderOrdTab;
    /**
     * Read once in the constructor; the values 1, 2 and 3 decide which default fields are created
     * and how field 008 is rebuilt.
     */
    private int marcStdId;
    
    
    /**
     * Any SQLException from GlobalInfo.getMarcStdId propagates, so no object exists if the
     * standard id cannot be read.
     */
    public MarcFormat(QuickCataloguingFrame cF) throws SQLException {
        super();
        this.cf = cF;
        this.marcOrdTab = new OrderedTable<String, String>();
        this.dupMarcList = new ArrayList<String>();
        marcStdId = GlobalInfo.getMarcStdId();
    }

    /**
     * Drops all references, including the static orderOrdTab shared with other instances;
     * afterwards only decodeMarcFormatTest and setMarcFormatNull recreate the table and list, and
     * other methods using them throw NullPointerException.
     */
    protected void close() {
        this.cf = null;
        this.dupMarcList = null;
        this.marcOrdTab = null;
        orderOrdTab = null;
    }
    
    /**
     * Unlike decodeMarcFormatTest, which clears in place, this replaces both collections with new
     * empty ones.
     */
    protected void setMarcFormatNull() {
        marcOrdTab = null;
        dupMarcList = null;
        marcOrdTab = new OrderedTable<String, String>();
        dupMarcList = new ArrayList<String>();
    }
    /**
     * Fills the marc tables with the marc fields of the given strings.
     */
    public void decodeMarcFormatTest(String marcStr, String dupMarcStr) {
        // Cleared in place, or recreated after close(), so each decoding starts from empty tables.
        if (marcOrdTab != null) {
            marcOrdTab.removeAll();
        } else {
            marcOrdTab = new OrderedTable<String, String>();
        }
        if (dupMarcList != null) {
            dupMarcList.removeAll(dupMarcList);
        } else {
            dupMarcList = new ArrayList<String>();
        }
        
        // Appending the marker closes the last field, because the loop below only inserts text
        // that has a later marker after it; the trailing marker itself yields no field.
        if (!marcStr.endsWith("*\u00a4")) {
            marcStr = marcStr.concat("*\u00a4");
        }
        StringBuilder tempStrB;
        int startint = marcStr.indexOf("*\u00a4");
        while (startint != -1) {
            // Each segment runs from one marker up to, but not including, the next, so it keeps
            // its own marker and code at positions 0 to 4.
            int nstartint = marcStr.indexOf("*\u00a4", startint + 1);
            if (nstartint != -1) {
                tempStrB = new StringBuilder(marcStr.substring(startint, nstartint));
                if (tempStrB.toString().endsWith("\n") == false) {
                    tempStrB.append("\n");
                }
                insertIntoTabels(tempStrB.toString());
                startint = nstartint;
            } else {
                startint = -1;
            }
        }
        
        // Duplicate text is parsed the same way, but without an added end marker and still through
        // insertIntoTabels, so a code not yet in marcOrdTab lands in the main table rather than
        // the duplicate list.
        startint = dupMarcStr.indexOf("*\u00a4");
        while (startint != -1) {
            int nstartint = dupMarcStr.indexOf("*\u00a4", startint + 1);
            if (nstartint != -1) {
                tempStrB = new StringBuilder(dupMarcStr.substring(startint, nstartint));
                if (tempStrB.toString().endsWith("\n") == false) {
                    tempStrB.append("\n");
                }
                insertIntoTabels(tempStrB.toString());
                startint = nstartint;
            } else {
                // The tail after the last marker is inserted as is, without an added newline; if
                // dupMarcStr ends with the marker, this tail is just the two marker characters and
                // is dropped as too short.
                insertIntoTabels(dupMarcStr.substring(startint, dupMarcStr.length()));
                startint = -1;
            }
        }
        Sort.bubbleSort(marcOrdTab);
    }
    
    /**
     * Inserts a marc field into the marc table, or into the duplicate list
     * if the field code is already present.
     */
    
    private void insertIntoTabels(String marcStr) {
        if (marcStr.length() != 0) {
            if (marcStr.length() < 5) { // too short to hold a field code
                return;
            }
            // Characters 2 to 4 are the field code, taken after a two-character separator.
            String field = marcStr.substring(2, 5);
            if (marcOrdTab.containsKey(field)) {
                dupMarcList.add(marcStr);
            } else {
                // Appends at the first position whose key is null, so a new code goes after all
                // existing entries.
                int pos = 0;
                boolean done = false;
                while(!done) {
                    Object currKey = marcOrdTab.getKeyAt(pos);
                    if (currKey == null) {
                        marcOrdTab.putAt(field, marcStr, pos);
                        done = true;
                    } else {
                        ++pos;
                    }
                }
            }
        }
    }
    
    /**
     * Retuns a string presentation of the marc table.
     */
    
    public String createAndReturnMarcFormat() {

        StringBuilder sb = new StringBuilder();
        // An empty table, such as for a new record, is filled with the default fields first.
        if (marcOrdTab.isEmpty()) {
            createMarcFormat();
        }
        if (marcOrdTab != null) {
            Sort.bubbleSort(marcOrdTab);
        }
        Iterator<String> it = marcOrdTab.getValues();
        while (it.hasNext()) {
            sb.append(it.next());
        }
        // The closing separator marks the end of the last field.
        sb.append(GlobalParams.FIELD_CODE_SEP);
        return sb.toString();
    }
    
    /**
     * This method creates the default marc fields and is called from
     * createAndReturnMarcFormat().
     */
    private void createMarcFormat() {
        // Standard 3 also gets field 000 and standard 1 gets field 886, while 001 and 008 are made
        // for every standard; insertIntoTab replaces any field with the same code.
        if (marcStdId == 3) {
            create000Marc21();
        }
        create001BTJMarc();
        create008BTJMarc();
        if (marcStdId == 1) {
            create886BTJMarc();
        }
    }
    
    /**
     * Creates a string presentation of the marc table.
     */
    
    public String createFormattedInfo() {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> tmpList = new ArrayList<String>();
        if (marcOrdTab != null) {
            Iterator<String> it = marcOrdTab.getValues();
            while (it.hasNext()) {
                String marc = it.next();
                tmpList.add(marc);
                // The first five characters, separator and code, select the duplicates, which are
                // placed right after their main field; values of five characters or fewer get no
                // duplicates.
                if (marc.length() > 5 && dupMarcList != null) {
                    Collection<String> c = getDupMarcForFormattedInfo(marc.substring(0,5));
                    if (c != null && c.size() > 0) {
                        tmpList.addAll(tmpList.size(), c);
                    }
                }
            }
        }
        Iterator<String> it = tmpList.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
        }
        return sb.toString();
    }
    
    /**
     * Gets duplicate marc fields from dupMarcList.
     */
    private Collection<String> getDupMarcForFormattedInfo(String marc) {
        ArrayList<String> tmpList = new ArrayList<String>();
        if (dupMarcList != null) {
            Iterator<String> it = dupMarcList.iterator();
            while (it.hasNext()) {
                String dupMarc = it.next();
                // Only duplicates that begin with the same separator and code match; the same code
                // further inside the text does not count.
                if (dupMarc.indexOf(marc) == 0) {
                    tmpList.add(dupMarc);
                }
            }
        }
        return tmpList;
    }
    
    /**
     * Inserts a marc field into the marc table, replacing an existing
     * field with the same code.
     */
    
    private void insertIntoTab(String marcStr) {
        if (marcStr.length() != 0) {
            if (marcStr.length() < 5) { // too short to hold a field code
                return;
            }
            String field = marcStr.substring(2, 5);
            // Unlike insertIntoTabels, an existing code is overwritten here and nothing goes to
            // the duplicate list.
            if (marcOrdTab.containsKey(field)) {
                marcOrdTab.put(field, marcStr);
            } else {
                int pos = 0;
                boolean done = false;
                while(!done) {
                    Object currKey = marcOrdTab.getKeyAt(pos);
                    if (currKey == null) {
                        marcOrdTab.putAt(field, marcStr, pos);
                        done = true;
                    } else {
                        ++pos;
                    }
                }
            }
        }
    }
    
    /**
     * Return a duplicate marc fields string
     */
    public String getDupMarcFormat() {
        StringBuilder sB = new StringBuilder();
        Iterator<String> it = dupMarcList.iterator();
        while (it.hasNext()) {
            sB.append(it.next());
        }
        sB.append(GlobalParams.FIELD_CODE_SEP);
        return sB.toString();
    }
    
    /**
     * Set default fields values in the marc fields.
     */
    
    public void setDefaultFields() {
        // Standards 1 and 3 copy the title number from field 001 into the frame; any other id
        // leaves it unchanged.
        if (marcStdId == 1 || marcStdId == 3) {
            set001Fields();
        } else if (marcStdId == 2) {
            
        }
    }
    
    /**
     * Set value of title number in the field 001.
     */
    private void set001Fields() {
        String currStr = marcOrdTab.get("001");
        // Drops the five-character separator-and-code prefix and the last character, the newline;
        // a 001 with only a newline after the code, or a missing or shorter one, gives an empty
        // title number.
        if (currStr != null && currStr.length() > 5) {
            cf.titleNoStr =currStr.substring(5, currStr.length() - 1);
        } else {
            cf.titleNoStr = "";
        }
    }
    
    /**
     * Returns true if a field is available in the marc table.
     */
    
    public boolean isAvailable(String fieldcode) {
        String currStr = marcOrdTab.get(fieldcode);
        if (currStr != null) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Looks for a marc detail in a marc field.
     */
    public String getMoreMarcDetail(String currStr, String field) {
        StringBuilder tStrBuf = new StringBuilder();
        // Collects every occurrence of field together with its text up to the next '$'. Example:
        // currStr "$aFoo$bBar$aBaz" and field "$a" give "$aFoo" (stopping at index 5) and "$aBaz"
        // (no later '$', so to the end), returning "$aFoo$aBaz"; no match returns an empty string.
        int startint = currStr.indexOf(field);
        if (startint != -1) {
            while (startint != -1) {
                int stopint = currStr.indexOf("$", startint + 1);
                if (stopint == -1) {
                    stopint = currStr.length();
                }
                tStrBuf.append(currStr.substring(startint, stopint));
                startint = currStr.indexOf(field, startint + 1);
            }
            return tStrBuf.toString();
        } else {
            return "";
        }
    }
    /**
     * Returns Marc detail info.
     */
    
    public String getMarcDetail(String currStr, String field, boolean other) {
        // field lists subfield codes such as "$a$c". With other false, the matching subfields are
        // gathered in that order; with other true, each listed subfield is removed from currStr in
        // turn and what is left is returned. Example: currStr "$aFoo$bBar$cX", field "$a$c" and
        // other true give "$bBar".
        if (currStr != null) {
            StringBuilder strBuf = new StringBuilder();
            int startint = field.indexOf("$");
            if (startint != -1) {
                while (startint != -1) {
                    int stopint = field.indexOf("$", startint + 1);
                    if (stopint == -1) {
                        stopint = field.length();
                        if (other == false) {
                            strBuf.append(getMoreMarcDetail(currStr, field.substring(startint, stopint)));
                        } else {
                            strBuf.append(getMoreOtherMarcDetail(currStr, field.substring(startint, stopint)));
                        }
                        startint = -1;
                        continue;
                    } else {
                        if (other == false) {
                            strBuf.append(getMoreMarcDetail(currStr, field.substring(startint, stopint)));
                        } else {
                            // Earlier codes shrink currStr itself; only the result for the last
                            // code is appended, and it already carries all earlier removals.
                            currStr = getMoreOtherMarcDetail(currStr, field.substring(startint, stopint));
                        }
                        startint = stopint;
                    }
                }
                // Nothing found means an empty string when removing, but the field argument itself
                // when gathering.
                if (other == true && strBuf.length() == 0) {
                    return "";
                } else if (strBuf.length() == 0) {
                    return field;
                } else {
                    return strBuf.toString();
                }
            } else {
                // A field with no '$' removes nothing, so currStr comes back whole; gathering
                // returns field instead.
                if (other == true) {
                    return currStr;
                }
            }
        } else {
            if (other == true) {
                return "";
            }
        }
        return field;
    }

    
    /**
     * Used by getMarcDetail(String, String, boolean); removes the given
     * subfield from the marc field.
     */
     
    public String getMoreOtherMarcDetail(String currStr, String field) {
        // A subfield equal to the whole string leaves nothing.
        if (currStr.compareTo(field) == 0) {
            return "";
        } else {
            StringBuilder strBuf = new StringBuilder();
            StringBuilder tStrBuf = new StringBuilder();
            tStrBuf.append(currStr);
            int startint = tStrBuf.toString().indexOf(field);
            if (startint != -1) {
                // Each pass removes one occurrence, from the code up to the next '$', then
                // searches again until none is left.
                while (startint != -1) {
                    int stopint = tStrBuf.toString().indexOf("$", startint + 1);
                    // An occurrence at the start with no later '$' is the whole remaining text, so
                    // the result is empty.
                    if (stopint == -1 && startint == 0) {
                        return "";
                    } else {
                        if (startint > 0) {
                            strBuf.append(tStrBuf.toString().substring(0, startint));
                            if (stopint != -1) {
                                strBuf.append(tStrBuf.toString().substring(stopint, tStrBuf.toString().length()));
                            }
                        } else { // the subfield is at the start, keep what follows it
                            // Here stopint cannot be -1, since that case returned above.
                            strBuf.append(tStrBuf.toString().substring(stopint, tStrBuf.toString().length()));
                        }
                        tStrBuf.setLength(0);
                        tStrBuf.append(strBuf.toString());
                        strBuf.setLength(0);
                        strBuf.append("");
                        startint = tStrBuf.toString().indexOf(field);
                    }
                }
                return tStrBuf.toString();
            } else {
                return currStr;
            }
        }
    }
    /**
     * Get the order information of a collected field.
     */
    
    public static String getOrder(StringBuilder collectedStrBuf, StringBuilder editedStrBuf) {
        // Reorders the subfields of editedStrBuf to follow the order of the '$' codes in
        // collectedStrBuf, then appends edited text not yet taken. Example: collected "$a$b" and
        // edited "$bY$aX$cZ" give "$aX$bY$cZ". When getMissingPart runs it rewrites editedStrBuf
        // in place, so the caller's buffer then holds only the leftover text.
        if (editedStrBuf.length() == 0) {
            return "";
        } else if (collectedStrBuf.length() == 0) {
            return editedStrBuf.toString();
        }
        StringBuilder tStrBuf = new StringBuilder();
        OrderedTable<Integer, String> tOrdTab = new OrderedTable<Integer, String>();
        // Reset at each call so that positions matched in an earlier call are not treated as used.
        orderOrdTab = new OrderedTable<Integer, Integer>();
        int i = 0;
        int startint, editstartint, editstopint;
        String pf;
        startint = collectedStrBuf.toString().indexOf("$");
        while (startint != -1) {
            // A '$' at the very end has no code character and is skipped.
            if(startint + 2 > collectedStrBuf.toString().length()) {
                editstartint = -1;
            } else {
                pf = collectedStrBuf.toString().substring(startint, startint + 2);
                editstartint = getNumberOrder(editedStrBuf, pf);
            }
            // Codes absent from the edited text use no index, so the parts stay numbered 0, 1, 2
            // and so on in collected order.
            if (editstartint != -1) {
                editstopint = editedStrBuf.toString().indexOf("$", editstartint + 1);
                if (editstopint == -1) { // no following subfield in the edited field
                    tOrdTab.put(new Integer(i), editedStrBuf.toString().substring(editstartint, editedStrBuf.toString().length()));
                } else {
                    tOrdTab.put(new Integer(i), editedStrBuf.toString().substring(editstartint, editstopint));
                }
                startint = collectedStrBuf.toString().indexOf("$", startint + 1);
                i++;
            } else {
                startint = collectedStrBuf.toString().indexOf("$", startint + 1);
            }
        }
        if (tOrdTab.size() == 0 && editedStrBuf.length() != 0) {
            return editedStrBuf.toString();
        } else if (tOrdTab.size() == 0) {
            return "";
        } else {
            Iterator<String> it = tOrdTab.getValues();
            while (it.hasNext()) {
                tStrBuf.append(it.next());
            }
            // Equal length means every character of the edited text was taken; otherwise the rest
            // is appended.
            if (tStrBuf.length() != editedStrBuf.length()){
                tStrBuf.append(getMissingPart(tOrdTab, editedStrBuf));
                return tStrBuf.toString();
            } else {
                return tStrBuf.toString();
            }
        }
    }
    
    /**
     * Returns the first position of pf in tStrBuf that is not already recorded, and records it, so
     * a code listed twice in the collected field maps to two different occurrences; returns -1
     * when no position is left.
     */
    private static int getNumberOrder(StringBuilder tStrBuf, String pf) {
        int found;
        found = tStrBuf.toString().indexOf(pf, 0);
        if (orderOrdTab.size() == 0){
            if (found == -1) {
                return found;
            } else {
                orderOrdTab.put(new Integer(orderOrdTab.size()), new Integer(found));
                return found;
            }
        } else {
            while (found != -1 && orderOrdTab.getKey(new Integer(found)) != null) {
                found = tStrBuf.toString().indexOf(pf, found + 1);
            }
            if (found != -1) {
                orderOrdTab.put(new Integer(orderOrdTab.size()), new Integer(found));
            }
        }
        return found;
    }
    
    /**
     * Removes each taken part from editedStrBuf at its first occurrence and returns what remains;
     * parts not found are ignored. With edited "$bY$aX$cZ" and parts "$aX" and "$bY", the buffer
     * becomes "$bY$cZ", then "$cZ".
     */
    private static String getMissingPart(OrderedTable<Integer, String> tOrdTab, StringBuilder editedStrBuf) {
        StringBuilder strBuf = new StringBuilder();
        int editint;
        Iterator<String> it = tOrdTab.getValues();
        while (it.hasNext()) {
            String part = it.next();
            editint = editedStrBuf.toString().indexOf(part);
            if (editint == -1) {
                continue;
            } else {
                if (editint != 0) {
                    strBuf.append(editedStrBuf.toString().substring(0, editint));
                    if (editedStrBuf.length() != editint + part.length()) {
                        strBuf.append(editedStrBuf.toString().substring(editint + part.length(), editedStrBuf.length()));
                    }
                    editedStrBuf.setLength(0);
                    editedStrBuf.append(strBuf.toString());
                    strBuf.setLength(0);
                    strBuf.append("");
                } else {
                    if (editedStrBuf.length() != editint + part.length()) {
                        strBuf.append(editedStrBuf.toString().substring(editint + part.length(), editedStrBuf.length()));
                        editedStrBuf.setLength(0);
                        editedStrBuf.append(strBuf.toString());
                        strBuf.setLength(0);
                        strBuf.append("");
                    }
                }
            }
        }
        return editedStrBuf.toString();
    }
    
    /**
     * Returns a StringBuilder of the 'other' part of a collected marc field
     */
    public static StringBuilder getRemoved(String e, String c) {
        // Puts the subfields of e in place of the same codes in c: for each '$' code in e, the
        // first subfield with that code is removed from c, and then e is followed by what is left
        // of c. Example: e "$aNew" and c "$aOld$bB" give "$aNew$bB". A null e returns c alone.
        StringBuilder tStrBuf = new StringBuilder();
        String t;
        int stopint, startint, nstartint;
        if (e == null) {
            return tStrBuf.append(c);
        }
        startint = e.indexOf("$");
        while (startint != -1) {
            // Each '$' in e must be followed by a code character, or substring throws
            // StringIndexOutOfBoundsException.
            t = e.substring(startint, startint + 2);
            nstartint = c.indexOf(t);
            if (nstartint != -1) {
                stopint = c.indexOf("$", nstartint + 1);
                // A code at the start of c with no later '$' spans all of c, so nothing is kept
                // and c becomes empty.
                if (nstartint == 0 && stopint != -1) {
                    tStrBuf.append(c.substring(stopint, c.length()));
                } else if (nstartint != 0 && stopint != -1) {
                    tStrBuf.append(c.substring(0, nstartint));
                    tStrBuf.append(c.substring(stopint, c.length()));
                } else if(nstartint != 0) {
                    tStrBuf.append(c.substring(0, nstartint));
                }
            } else {
                tStrBuf.append(c);
            }
            c = tStrBuf.toString();
            tStrBuf.setLength(0);
            tStrBuf.append("");
            startint = e.indexOf("$", startint + 1);
        }
        tStrBuf.append(e);
        tStrBuf.append(c);
        return tStrBuf;
    }
    
    /**
     * This method creates a marc field 000 for marc21
     *
     */
    private void create000Marc21() {
        insertIntoTab(GlobalParams.FIELD_CODE_SEP + "00000000nam  2200000 a 0000\n");
    }

    /**
     * This method creates a marc field 001 for BTj marc.
     *
     */
    void create001BTJMarc() {
        // When cf.copyint is 1 the 001 field is emptied; otherwise the frame's title number fills
        // it, or it stays empty when that number is null.
        if (cf.copyint == 1) {
            marcOrdTab.remove("001");
            insertIntoTab(GlobalParams.FIELD_CODE_SEP + "001\n");
        } else {
            if (cf.titleNoStr == null) {
                insertIntoTab(GlobalParams.FIELD_CODE_SEP + "001\n");
            } else {
                insertIntoTab(GlobalParams.FIELD_CODE_SEP + "001" + cf.titleNoStr + "\n");
            }
        }
    }
    
    /**
     * This method creates a marc field 008 for BTj marc.
     *
     */
    private void create008BTJMarc() {
        insertIntoTab(GlobalParams.FIELD_CODE_SEP + "008               se                  swe  \n");
    }
    
    /**
     * This method inserts the date into the 008-field in a Marc format.
     *
     */
    void update008BTJMarc() {
        StringBuilder sb = new StringBuilder();
        String currStr = marcOrdTab.get("008");
        sb.append(GlobalParams.FIELD_CODE_SEP);
        sb.append("008");
        // Needs an existing 008 long enough for these offsets and a non-null cf.newDateStr, or a
        // NullPointerException or StringIndexOutOfBoundsException follows. Standard 3 drops the
        // first two characters of the date and keeps the old text from index 11; other standards
        // keep it from index 13.
        if (marcStdId == 3) {
            sb.append(cf.newDateStr.substring(2));
            sb.append(currStr.substring(11));            
        } else {
            sb.append(cf.newDateStr);
            sb.append(currStr.substring(13));            
        }
        marcOrdTab.remove("008");
        marcOrdTab.put("008", sb.toString());
    }
    
    /**
     * This method creates a marc field 886 for BTj marc.
     *
     */
    private void create886BTJMarc() {
        insertIntoTab(GlobalParams.FIELD_CODE_SEP + "8860 $b A " + "ASE" + "SW" + "0000" + "SWE" + "SBD" + "$2BOOK-IT\n");
    }
    
    /**
     * Creates a marc field; type 1 adds it, other types replace
     * the existing field.
     */
    public String createField(CaCatPostCon data, int type) {
        StringBuilder sb = new StringBuilder();
        if (type == 1) {
            // Type 1 goes through insertIntoTabels, so a code already present goes to the
            // duplicate list, and the returned text, built from marcOrdTab alone, does not show
            // it.
            insertIntoTabels(GlobalParams.FIELD_CODE_SEP + data.fieldCodeStr + data.infoStr + "\n");
            if (marcOrdTab != null) {
                Sort.bubbleSort(marcOrdTab);
            }
            int size = marcOrdTab.size();
            for (int i = 0; i < size; i++) {
                // The text is the fields in table order followed by a closing separator, as in
                // createAndReturnMarcFormat.
                sb.append(marcOrdTab.getAt(i));
            }
            sb.append(GlobalParams.FIELD_CODE_SEP);
            return sb.toString();
        } else {
            // Any other type removes the old field first, so the new text always replaces it.
            marcOrdTab.remove(data.fieldCodeStr);
            insertIntoTab(GlobalParams.FIELD_CODE_SEP + data.fieldCodeStr + data.infoStr + "\n");
            if (marcOrdTab != null) {
                Sort.bubbleSort(marcOrdTab);
            }
            int size = marcOrdTab.size();
            for (int i = 0; i < size; i++) {
                sb.append(marcOrdTab.getAt(i));
            }
            sb.append(GlobalParams.FIELD_CODE_SEP);
            return sb.toString(); 
        }
    }
}
