package symantec.itools.awt.util.spinner;

import java.beans.PropertyVetoException;
import java.text.DateFormatSymbols;

/**
 *	A specialization of ListSpinner that can be used to months.
 */


public class MonthSpinner extends ListSpinner
{
	/**
	 * Items are the default locale's month names, filled in order starting with index 0.
	 */
	public MonthSpinner()
	{
		super();
		DateFormatSymbols dfs = new DateFormatSymbols();
		String months[] = dfs.getMonths();
     	// Some calendars have a 13th month entry; only the first 12 are used.
     	int loops = (months.length > 12) ? 12 : months.length;
     	
     	for(int i=0;i<loops;i++)
     	{
     		addItem(months[i]);
     	}

		try {
			// Caps the index at 11 to match the at most 12 items added; a veto is ignored
			// silently.
			setMax(11);
		}
		catch (PropertyVetoException exn){}
	}
}
