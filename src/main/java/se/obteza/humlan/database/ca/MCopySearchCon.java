/*
 * Holds one copy row from a search as public fields filled by MCopySearch.fetchData, plus rowNoInt
 * for the row's position in the list.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

public class MCopySearchCon implements Cloneable {

	public Integer rowNoInt;
	
	public Integer caCatalogIDInt;
	public Integer caCopyIDInt;
	public Integer caLocationTypeId;
	public String caLocationTypeName;
	
	public Date floatingValidTo;
	public Date temporaryValidTo;	
	public String mainEntryStr; 
	public String gePremisesNameStr;
	public String caLocNameStr;
	public String origGePremisesNameStr;
	public String origCaLocNameStr;
	public String origCiCatNameStr;
	public String origLocationMarcStr;
	public String ciCatNameStr;
	public String locationMarcStr;
	public String statusStr;
	public Date dueDateTime;
    public Date latestLocationDate;
    public Date firstLocationDate;
    public String titleLabelStr;
    public Integer oldNoOfLoanInt;
    public String publishNo;
    public String note;
    public String extNote;
    public Integer deviatingLoantime;
    public boolean isOpenLoan;
    public Integer ciLoanId;
    /**
     * Not set by MCopySearch.fetchData, so rows built there keep false.
     */
    public boolean isIllLoan;
    public Date lastTransDate;
    
    
    public Integer borrId;
    public String borrSoSecNo;
    public String borrName;
    public String borrCatName;
    public String borrGrpName;
    public String borrExtra1Name;
    public String borrExtra2Name;
    public String borrUnitSchoolName;
    public String borrClassName;
    public String borrAddr;
    /**
     * False only when borrower columns were read and access_borr_info was not 1.
     */
    public boolean accessBorrInfo;
    
    
    /**
     * Clone
     */
    @Override
    public Object clone() {

		try {
			// Object.clone makes a shallow copy, so the Date fields are shared with the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Because the class implements Cloneable, this branch is not expected to run; it
			// returns this object itself.
			return this;
		}

	}

}
