package se.obteza.humlan.database.ca;

/**
   The container holds information about MARC export and import formats.
 <p>private Integer caExchangeFormatIdInt </p>
 <p>private String caExchangeNameStr</p>
 */

public class CaExchangeFormatCon {
    
    /**
     * Id and display name of one MARC exchange format.
     */
    private Integer caExchangeFormatIdInt;
    /**
     * Holds the name column as read, so it may be null.
     */
    private String caExchangeNameStr; 
    
    public CaExchangeFormatCon() {
    }
    
    public Integer getCaExchangeFormatIdInt() {
        return caExchangeFormatIdInt;
    }

    public void setCaExchangeFormatIdInt(Integer caExchangeFormatIdInt) {
        this.caExchangeFormatIdInt = caExchangeFormatIdInt;
    }

    public String getCaExchangeNameStr() {
        return caExchangeNameStr;
    }

    public void setCaExchangeNameStr(String caExchangeNameStr) {
        this.caExchangeNameStr = caExchangeNameStr;
    }
    
} // End of class CaExchangeFormatCon
