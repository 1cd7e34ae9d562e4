/*
 * Holds one diacritic definition: a boxed id and eight text fields that start as empty strings.
 * equals compares all nine fields through the nested EqualsUtil helpers. clone gives a
 * field-by-field copy, and toString lists each field on its own line.
 */
package se.obteza.humlan.database.ca;

/**
CaDiacriteCon
 - CA_DIACRITES diacritic information container.
 */
public class CaDiacriteCon implements Cloneable {
    /**
     * Stays null until an id is set, for example by CaDiacrite.insert or when a row is read from
     * the table.
     */
    private Integer diacriteId = null;
    /**
     * The text fields start as "", which matches what CaDiacrite.getDiacrites builds from NULL
     * columns.
     */
    private String diacrite = "";
    private String printAs = "";
    private String codeEdit = "";
    private String codeIndex = "";
    private String codeExport = "";
    private String codeSort = "";
    private String codeAuthor = "";
    private String note = "";

    /** Creates new CaDiacriteCon */
    public CaDiacriteCon() {}
    
    
    public void setDiacriteId( Integer diacriteId ) {
        this.diacriteId = diacriteId;
    }
    public Integer getDiacriteId() {
        return diacriteId;
    }
    
    public void setDiacrite( String diacrite ) {
        this.diacrite = diacrite;
    }
    public String getDiacrite() {
        return diacrite;
    }
    
    public void setPrintAs( String printAs ) {
        this.printAs = printAs;
    }
    public String getPrintAs() {
        return printAs;
    }
    
    public void setCodeEdit( String codeEdit ) {
        this.codeEdit = codeEdit;
    }
    public String getCodeEdit() {
        return codeEdit;
    }
    
    public void setCodeIndex( String codeIndex ) {
        this.codeIndex = codeIndex;
    }
    public String getCodeIndex() {
        return codeIndex;
    }
    
    public void setCodeExport( String codeExport ) {
        this.codeExport = codeExport;
    }
    public String getCodeExport() {
        return codeExport;
    }
    
    public void setCodeSort( String codeSort ) {
        this.codeSort = codeSort;
    }
    public String getCodeSort() {
        return codeSort;
    }
    
    public void setCodeAuthor( String codeAuthor ) {
        this.codeAuthor = codeAuthor;
    }
    public String getCodeAuthor() {
        return codeAuthor;
    }
    
    
    public void setNote(String note) {
        this.note = note;
    }
    public String getNote() {
        return note;
    }
    
    
    @Override
    public boolean equals(Object object) {
        // Identity shortcut, so an object always equals itself without any field being compared.
        if (this == object)
            return true;
        
        // instanceof is false for null, so equals(null) returns false here.
        if ( !(object instanceof CaDiacriteCon))
            return false;
        
        CaDiacriteCon diacriteCon = (CaDiacriteCon)object;
        // Each field goes through the Object overload of areEqual. Two null ids count as equal,
        // and a null id never equals a set one.
        return
        EqualsUtil.areEqual(this.diacriteId, diacriteCon.diacriteId) &&
        EqualsUtil.areEqual(this.diacrite, diacriteCon.diacrite) &&
        EqualsUtil.areEqual(this.printAs, diacriteCon.printAs) &&
        EqualsUtil.areEqual(this.codeEdit, diacriteCon.codeEdit) &&
        EqualsUtil.areEqual(this.codeIndex, diacriteCon.codeIndex) &&
        EqualsUtil.areEqual(this.codeExport, diacriteCon.codeExport) &&
        EqualsUtil.areEqual(this.codeSort, diacriteCon.codeSort) &&
        EqualsUtil.areEqual(this.codeAuthor, diacriteCon.codeAuthor) &&
        EqualsUtil.areEqual(this.note, diacriteCon.note) ;
    }
    
    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy. Every field is an immutable Integer or String, so
            // nothing in the copy can be changed through the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this cannot happen. It is rethrown unchecked so
            // that clone declares no checked exception.
            throw new RuntimeException(e);
        }// never happen
    }
    
    /**
     * Comparison helpers with one overload per kind of value; equals above uses only the Object
     * overload.
     */
    static class EqualsUtil {
        
        public static boolean areEqual(boolean aThis, boolean aThat) {
            return aThis == aThat;
        }
        
        public static boolean areEqual(char aThis, char aThat){
            return aThis == aThat;
        }
        
        public static boolean areEqual(long aThis, long aThat){
            /*
             * Implementation Note
             * Note that byte, short, and int are handled by this method, through
             * implicit conversion.
             */
            return aThis == aThat;
        }
        
        public static boolean areEqual(float aThis, float aThat){
            // Compares bit patterns rather than using ==, so NaN equals NaN while 0.0f and -0.0f
            // count as different.
            return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
        }
        
        public static boolean areEqual(double aThis, double aThat){
            // Same bit-pattern rule for doubles: NaN matches NaN, while 0.0 and -0.0 differ.
            return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
        }
        
        /**
         * Possibly-null object field.
         *
         * Includes type-safe enumerations and collections, but does not include
         * arrays.
         */
        public static boolean areEqual(Object aThis, Object aThat) {
            // null matches only null; otherwise the first value's own equals decides.
            return aThis == null ? aThat == null : aThis.equals(aThat);
        }
    }
    
    
    @Override
    public String toString() {
        StringBuilder detailInfo = new StringBuilder();
        
        // Each field becomes one "name : value" line ending in a newline, for example "codeSort :
        // ab\n".
        detailInfo.append("diacriteId : ");
        // A null id is appended as the text null, giving "diacriteId : null".
        detailInfo.append(diacriteId);
        detailInfo.append("\n");
        
        detailInfo.append("diacrite : ");
        detailInfo.append(diacrite);
        detailInfo.append("\n");
        
        detailInfo.append("printAs : ");
        detailInfo.append(printAs);
        detailInfo.append("\n");
        
        detailInfo.append("codeEdit : ");
        detailInfo.append(codeEdit);
        detailInfo.append("\n");
        
        detailInfo.append("codeIndex : ");
        detailInfo.append(codeIndex);
        detailInfo.append("\n");
        
        detailInfo.append("codeExport : ");
        detailInfo.append(codeExport);
        detailInfo.append("\n");
        
        detailInfo.append("codeSort : ");
        detailInfo.append(codeSort);
        detailInfo.append("\n");
        
        detailInfo.append("codeAuthor : ");
        detailInfo.append(codeAuthor);
        detailInfo.append("\n");
        
        detailInfo.append("note : ");
        detailInfo.append(note);
        detailInfo.append("\n");
        
        return detailInfo.toString();
    }
} // End of class CaDiacriteCon
