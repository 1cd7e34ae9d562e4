package symantec.itools.awt.util.spinner;

import java.beans.PropertyVetoException;
import java.text.DateFormatSymbols;

/**
 *	A specialization of ListSpinner that can be used to days.
 */


public class DaySpinner extends ListSpinner
{
	/**
	 * Fills the list with the default locale's weekday names, so the items follow the locale in
	 * effect when the spinner is built.
	 */
	public DaySpinner()
	{
		super();
		DateFormatSymbols dfs = new DateFormatSymbols();
		String dows[] = dfs.getWeekdays();
     	int start;
     	int loops = dows.length;
     	
     	
     	// The weekday array may begin with a blank entry; skip it if so.
     	start = (dows[0].equals("")) ? 1 : 0;
     	// Populate the spinner
     	for(int i=start;i<loops;i++)
     	{ 
     		addItem(dows[i]); 
     	}
		

		try {
			// Caps the index at 6 for seven days; a veto is ignored, leaving the limit ListSpinner
			// already had.
			setMax(6);			
		}
		catch (PropertyVetoException exn){}
	}
}
