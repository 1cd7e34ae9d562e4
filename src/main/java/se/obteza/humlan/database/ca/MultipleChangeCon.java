/*
 * Carries copy, location and search values as public fields with no logic of its own.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

public class MultipleChangeCon implements Cloneable
{
	/**
	 * clone is shallow, so the mutable Date fields stay shared between original and copy; the
	 * catch is unreachable since Cloneable is implemented.
	 */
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
	 * Primitive fields default to 0 or false, while the object fields start as null.
	 */
	public int idint;
	public String authorStr;
	public String premiseStr;
	public String locStr;
	public String catStr;
	public String shelfStr;
	public int shelfFlagint;
	public String statusStr;
	public Date dueDate;
	public String labelStr;
	public String idListStr;

	public Integer locTypeInt;
	public Date fromLocDate;
	public Date toLocDate;
	public Integer copyStatusInt;
	public Integer temporaryInt;
	public Integer orgIdInt;
	public Integer premisesIdInt;
	public Integer locIdInt;
	public Integer catIdInt;
	public Integer devLoanTimeInt;
	public Integer noInactiveDaysInt;
	public Integer statusInt;
	public Integer borrowerIdInt;
	public Integer maxHitsInt;
	public boolean maxHitsReachedbool;
	public String deleteEntryStr;
	public String titleNameStr;
	public String removedListStr;
}
