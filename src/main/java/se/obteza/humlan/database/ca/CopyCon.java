/*
 * Holds one copy's data as public mutable fields that Copy fills from procedure outputs and reads
 * as procedure inputs; locateCopy also writes its results back into the same instance. Which
 * fields are set depends on the method: getCopy, getCopyInfo and locateCopy each fill a different
 * subset, leaving the rest at their defaults.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

import se.obteza.humlan.util.OrderedTable;

/**
 * Innehåller data om ett exemplar.
 */
public class CopyCon
  implements Cloneable
{
    /**
     * Object.clone gives a shallow copy, so the clone shares demandOrdTab and the Date objects
     * with the original; the catch returns this instead of a copy.
     */
    @Override
    public Object clone()
    {
	try
	{
	    return super.clone();
	}
	catch (CloneNotSupportedException e)
	{
	    return this;
	}
    }

    /**
     * Text fields initialised to "" read as empty rather than null when a method leaves them
     * unset; uninitialised object fields start as null.
     */
    public String authorStr = "";
    public Integer borridInt;
    public String borrNameStr;
    public Integer catalogueidint;
    public String catalogueName;
    public String caughtCiUnitNameStr;
    public Date caughtDate;
    public Integer circcatidInt;
    public String ciUnitNameStr;
    public String classStr;
    public String copylabelStr;
    /**
     * Primitive, so 0 stands for no id; getCopyInfo relies on this to fall back to the caller's
     * copyId.
     */
    public int copyidint = 0;
    public Integer devCircCatInt;
    public String devlocmarcStr = "";
    public OrderedTable<String, String> demandOrdTab;
    public Integer devloantimeInt;
    public Date dueDate;
    public boolean isOpenLoan;
    public Date firstlocDate;
    public boolean newMedia;
    public Double purchasePrice;
    public Integer idint;
    public Date latelocDate;
    public String lblcopyStr = "";
    public String lbltitleStr = "";
    public Date loanDate;
    public Integer locidInt;
    public String locNameStr;
    public String locmarcStr = "";

    public int newLocint;
    public String noteStr;
    public String pickPlaceNameStr;
    public Date pickLatestDate;
    public Integer premidInt;
    public String premNameStr;
    public Double priceDouble;
    public Date pubDate;
    public String pubnbrStr = "";
    public Integer renewalsInt;
    public String resNameStr;
    public Integer resBorrId;
    public Integer caLocationTypeId;
    public String caLocationTypeName;
    public Date floatingLocValidTo;
    public String sortStr = "";
    public Integer statusInt;
    public String statusStr;
    public Integer suppidint;
    public String titlenoStr;
    public String titleStr = "";
    public Integer totNbrOfLoansInt;
    public Integer yearNbrOfLoansInt;
    public Date tempLocValidTo;
    public Integer origPremisesId;
    public Integer origLocId;
    public Integer origCatId;
    public Integer origDevLoantime;
    public String origDevLocMarc;
    public String origPremisesName;
    public String origLocName;
    public Integer acSupplierIdInt = null;
    public String acSupplierName;
    public Integer geOrgAccountIdInt = null;
    public Integer geOrgIdUnitInt;
    public Date modifyDate;

    public Integer statusCode;
    public String statusMessage;
    public Date templocValidDate;
    public Date floatingValidToDate;
    public Integer caNotAvailableCauseId;
    public String externNote;
    public boolean readyForShelfBool;
    /**
     * Default true; getCopyInfo overwrites both flags, setting true only when its output is 1.
     */
    public boolean accessPatron = true;
    public boolean accessPatronReservation = true;
}
