package se.obteza.humlan.catalogue;

import java.util.StringTokenizer;

import se.obteza.humlan.database.ca.index.CaIndexAuthCon;

public class CataloguingUtil {
	
	//Control for $ duplicates in both field $v,$c,$k etc
	//Remove $$ duplicates if there are any
	public static String removeDuplicateFields(Object data, AuthControl authContr){
		String workOnStr;
		if ( ((CaIndexAuthCon)data).getAuthorizeValueOne() == null) {
    		workOnStr = ((CaIndexAuthCon)data).getAuthorizeValueTwo();
		} else {
			workOnStr = ((CaIndexAuthCon)data).getAuthorizeValueOne();
		}
		//Add $$ before $a for later duplicate check
		workOnStr = authContr.getDollar() + workOnStr;
	   
		if(authContr.getDollar().length() > 0){
				String dollar = authContr.getDollar();
				// "$" is the delimiter, so e.g. "$v$c" yields the codes v and c.
				StringTokenizer token = new StringTokenizer(dollar,"$");
				
				while (token.hasMoreTokens()) {
					
					String str = "$"+token.nextToken();
					if(CataloguingUtil.isDuplicate(str,workOnStr))
					{
				    	// The "$" is escaped because replaceFirst takes a regular expression.
				    	String replace = "\\"+str;
				    	workOnStr = workOnStr.replaceFirst(replace, "");
					}
				}
		}
		return workOnStr;
	}
	
	//Is duplicate or not
	public static boolean isDuplicate(String field, String str){
		int firstIndex = str.indexOf(field);
		int lastIndex = str.lastIndexOf(field);
		// True only if the field occurs at least twice; absent fields give -1 for both and count
		// as not duplicated.
		if(firstIndex != lastIndex){
			return true;
		}else{
			return false;
		}
	}
	

}
