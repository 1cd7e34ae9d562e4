/*
 * Bean for the text printed on a borrower card: name, ticket number, validity, three address
 * lines, municipal number and birth date, all held as strings. equals compares the nine fields as
 * text, and toString lists them one per line.
 */
package se.obteza.humlan.database.ci;

public class BorrCardInfoCon {
    private String patronFirstNameStr;
    private String patronSurNameStr;
    private String patronTickNoStr;
    /**
     * The validity and birth dates are strings, so equals compares their text, and two different
     * spellings of the same day make objects unequal.
     */
    private String patronValidDateStr;
    private String patronAddr1Str;
    private String patronAddr2Str;
    private String patronAddr3Str;
    private String patronMunicipalNo;
    private String patronBirthDateStr;

    public String getPatronFirstNameStr() {
        return patronFirstNameStr;
    }

    /**
     * Setters store values unchanged, with no trimming or null checks, so equals sees exactly what
     * was set.
     */
    public void setPatronFirstNameStr(String patronFirstNameStr) {
        this.patronFirstNameStr = patronFirstNameStr;
    }

    public String getPatronSurNameStr() {
        return patronSurNameStr;
    }

    public void setPatronSurNameStr(String patronSurNameStr) {
        this.patronSurNameStr = patronSurNameStr;
    }

    public String getPatronTickNoStr() {
        return patronTickNoStr;
    }

    public void setPatronTickNoStr(String patronTickNoStr) {
        this.patronTickNoStr = patronTickNoStr;
    }

    public String getPatronValidDateStr() {
        return patronValidDateStr;
    }

    public void setPatronValidDateStr(String patronValidDateStr) {
        this.patronValidDateStr = patronValidDateStr;
    }

    public String getPatronAddr1Str() {
        return patronAddr1Str;
    }

    public void setPatronAddr1Str(String patronAddr1Str) {
        this.patronAddr1Str = patronAddr1Str;
    }

    public String getPatronAddr2Str() {
        return patronAddr2Str;
    }

    public void setPatronAddr2Str(String patronAddr2Str) {
        this.patronAddr2Str = patronAddr2Str;
    }

    public String getPatronAddr3Str() {
        return patronAddr3Str;
    }

    public void setPatronAddr3Str(String patronAddr3Str) {
        this.patronAddr3Str = patronAddr3Str;
    }

    public String getPatronMunicipalNo() {
        return patronMunicipalNo;
    }

    public void setPatronMunicipalNo(String patronMunicipalNo) {
        this.patronMunicipalNo = patronMunicipalNo;
    }

    public String getPatronBirthDateStr() {
        return patronBirthDateStr;
    }

    public void setPatronBirthDateStr(String patronBirthDateStr) {
        this.patronBirthDateStr = patronBirthDateStr;
    }

    /**
     * Value equality over all nine fields, each compared null-safely: both null counts as equal,
     * one null and one set counts as different, and otherwise String.equals decides, so case and
     * spacing matter. Any object that is a BorrCardInfoCon, including a subclass instance, can
     * compare equal. The checks stop at the first differing field, and their order does not change
     * the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Also returns false for null, since null is not an instance of any class.
        if (!(o instanceof BorrCardInfoCon)) return false;

        BorrCardInfoCon borrCardInfoCon = (BorrCardInfoCon)o;

        // Example: addr1 "A" against "A" passes, null against null passes, and null against "A"
        // returns false at this line.
        if (patronAddr1Str != null ? !patronAddr1Str.equals(borrCardInfoCon.patronAddr1Str) : borrCardInfoCon.patronAddr1Str != null) return false;
        if (patronAddr2Str != null ? !patronAddr2Str.equals(borrCardInfoCon.patronAddr2Str) : borrCardInfoCon.patronAddr2Str != null) return false;
        if (patronAddr3Str != null ? !patronAddr3Str.equals(borrCardInfoCon.patronAddr3Str) : borrCardInfoCon.patronAddr3Str != null) return false;
        if (patronFirstNameStr != null ? !patronFirstNameStr.equals(borrCardInfoCon.patronFirstNameStr) : borrCardInfoCon.patronFirstNameStr != null) return false;
        if (patronMunicipalNo != null ? !patronMunicipalNo.equals(borrCardInfoCon.patronMunicipalNo) : borrCardInfoCon.patronMunicipalNo != null) return false;
        if (patronSurNameStr != null ? !patronSurNameStr.equals(borrCardInfoCon.patronSurNameStr) : borrCardInfoCon.patronSurNameStr != null) return false;
        if (patronTickNoStr != null ? !patronTickNoStr.equals(borrCardInfoCon.patronTickNoStr) : borrCardInfoCon.patronTickNoStr != null) return false;
        if (patronValidDateStr != null ? !patronValidDateStr.equals(borrCardInfoCon.patronValidDateStr) : borrCardInfoCon.patronValidDateStr != null) return false;
        if (patronBirthDateStr != null ? !patronBirthDateStr.equals(borrCardInfoCon.patronBirthDateStr) : borrCardInfoCon.patronBirthDateStr != null) return false;

        // Reached only when all nine fields matched.
        return true;
    }

    @Override
    public String toString() {

        // Nine "name : value" lines joined by \n, with no trailing newline; a null field prints as
        // null.
        String retStr = "patronFirstNameStr : " + patronFirstNameStr+"\n" +
                        "patronSurNameStr : " + patronSurNameStr+"\n" +
                        "patronTickNoStr : " + patronTickNoStr+"\n" +
                        "patronValidDateStr : " + patronValidDateStr+"\n" +
                        "patronAddr1Str : " + patronAddr1Str+"\n" +
                        "patronAddr2Str : " + patronAddr2Str+"\n" +
                        "patronAddr3Str : " + patronAddr3Str+"\n" +
                        "patronMunicipalNo : " + patronMunicipalNo+"\n" +
                        "patronBirthDateStr : " + patronBirthDateStr;

        return retStr;
    }
}
