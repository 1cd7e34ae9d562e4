package se.obteza.humlan.database.ac;

/**
 * Klassen hanterar uppgifter för en leverantör.
 * <p>
 */

public class AcSupplierCon implements java.lang.Cloneable
{
	/**
	 * Identitet
	 */
    public Integer acSupplierIdInt;

    /**
     * Leverantörens leverantörstyp
     */
	public Integer supplierTypeInt;

    /**
     * Filled only by getAllForOrg, from its argument; other loaders leave it null.
     */
    public Integer orgIdInt;

    /**
     * Leverantörens beställningstyp
     */
	public Integer orderTypeIdInt;

    /**
     * Namn
     */
    public String nameStr;

    /**
     * Valuta
     */
    public String currencyIdStr;

    /**
     * Land
     */
    public Integer countryIdInt;

    /**
     * Adress
     */
    public String addressStr;

    /**
     * Postnummer
     */
    public String zipStr;

    /**
     * Postort
     */
    public String cityStr;

    /**
     * Telefonnummer
     */
    public String phoneStr;

    /**
     * Faxnummer
     */
    public String faxStr;

    /**
     * E-mail
     */
    public String emailStr;

    /**
     * Bankkonto
     */
    public String bankAcctStr;

    /**
     * PG-nummer
     */
    public String postAcctStr;

	/**
	 * Leveranstid
	 */
    public Integer delTimeInt;

    /**
     * Leveranstid i textformat
     */
    public String delTimeStr;

    /**
     * Rabatt
     */
    public Double discDbl;

    /**
     * Rabatt i textformat
     */
    public String discStr;

    /**
     * Leveransfaktor
     */
    public Double chargeDbl;

    /**
     * Leveransfaktor i textformat
     */
    public String chargeStr;

    /**
     * Read from the list_input column.
     */
    public String listStr;

    /**
     * Read from the old_id column.
     */
    public String oldIdStr;

    /**
     * Read from ge_order_language_id with no null check, so a missing value is 0.
     */
    public Integer langInt;

    /**
     * ISO 2709-leverantör
     */
    public boolean iso2709bool;

    /**
     * Noteringar
     */
    public String noteStr;
    
    /**
     * Leverantörskod
     */
    public String codeStr;
    
    /**
     * Används för prisförfrågan
     */
    public boolean usePriceInquerybool;
    
    /**
     * Null when the ca_generic_form_id column is NULL.
     */
    public Integer caGenericFormIdInt;
    
    public String urlStr;

    /**
     * Beställningsblankettext i text
     */
    public String orderStr;

	/**
	 * the order_supp_form_id for the PE order_form
	 */
	public int orderPeId;
    
	/**
	 * the order_supp_form_id for the KIF order_form
	 */
	public int orderKifId;
    
    /**
     * beställningsblankettext for orderCancelledStr
     */
    public String orderCancelledStr;
    
		/**
		 * the order_supp_form_id for the order cancel form
		 */
	 public int orderCancelledId;
	 
    /**
     * complaint
     */
    public String complaintStr;
    
    /**
     * Id of the stored complaint text; 0 means none is stored yet, so the next save inserts one.
     */
    public int complaintId;
    
    /**
     * A shallow copy: fields are copied by reference, so the copy shares the same Integer, Double
     * and String objects with the original.
     */
    public Object clone(){
		 try {
			return super.clone();
		 }catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so this exception is not expected to occur.
      throw new RuntimeException(e);
     }

	}

    /**
     * Registrerad information
     */
    public String createdStr = "";

    /**
     * Senast ändrad information
     */
    public String modifiedStr = "";
  }
