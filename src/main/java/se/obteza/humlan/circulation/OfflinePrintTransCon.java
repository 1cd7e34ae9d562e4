package se.obteza.humlan.circulation;

/**
 * Container for data of an offline print transaction.
 */
public class OfflinePrintTransCon {
  
    public OfflinePrintTransCon() { }
    public String idStr; // Borrower id (ID)
    public String idLblStr;  // Borrower id label (Id:)
    public String typeStr; // Borrower type
    /**
     * Both the value and its caption are kept so a print layout can show them as pairs.
     */
    public String copyLabelStr; // Copy label
    public String copyLabelLblStr;  // Copy label caption
    public String daysLabelStr; // Number of days label
    public String daysStr;  // Number of days
}
