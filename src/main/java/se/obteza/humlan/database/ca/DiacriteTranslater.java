package se.obteza.humlan.database.ca;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.util.OrderedTable;

/* 
	Class for doing the actual translation of diacrites to a specified device.
	It goes through the input string character for character and looks for the diacrite
	in a HashMap to change with.
 */
public class DiacriteTranslater {

	/**
	 * Belongs to this instance and is keyed by Character, so each translater keeps the codes of
	 * its own device.
	 */
	private HashMap<Object, String>charMap = null;
	/**
	 * Holds the print-as codes longer than one character, such as "#a" or "#ab". translDia looks
	 * these up after a '#'.
	 */
	private HashMap<String, String>diacriteMap = null;
	/**
	 * The device whose tables are currently in charMap and diacriteMap.
	 */
	private String lastDeviceCode;
	
	/**
	 * Loads the diacrite table and fills this instance's maps for deviceCode. marcStdId is not
	 * used here.
	 */
	public DiacriteTranslater(DBConn db, String deviceCode, int marcStdId) throws SQLException{
		CaDiacrite caDiacrite = new CaDiacrite(db);
		OrderedTable<Integer, CaDiacriteCon> diacriteOTable = caDiacrite.getDiacrites();
		// The maps of a new instance are empty, so they are filled from the freshly read table.
		if(charMap == null || diacriteMap==null || !deviceCode.equals(lastDeviceCode)){
			charMap = new HashMap<Object,String>();
			diacriteMap = new HashMap<String,String>();
			for ( Iterator<CaDiacriteCon> it = diacriteOTable.getValues(); it.hasNext() ; ) {
				CaDiacriteCon caDiacriteCon = it.next();
				if(caDiacriteCon.getPrintAs()!=null){
					// A one-character print-as maps that single character. Anything longer is
					// treated as a '#'-prefixed code for translDia.
					if(caDiacriteCon.getPrintAs().length()==1)
						charMap.put(caDiacriteCon.getPrintAs().charAt(0), caDiacriteCon.getCodeEdit());
					else
						diacriteMap.put(caDiacriteCon.getPrintAs(), caDiacriteCon.getCodeEdit());
				}else if(!deviceCode.equals("ISO8859")) 
						charMap.put(caDiacriteCon.getDiacrite().charAt(0), caDiacriteCon.getCodeEdit()); 
			}
		// Set only after both maps are filled.
		lastDeviceCode=deviceCode;
		}
	}
	
	/* 
	Translates the diacrites of the input string to the actual device specified
	
	 @param InStr input string
	 @return translated string
	  
	*/ 
	
	public String translDia(String InStr){
		// Null input returns null. Empty input returns "".
		String key1 = "";
		String key2 = "";
		String key3 = "";
		StringBuilder sb = new StringBuilder();
		boolean done= false;

		if(InStr == null)
			return null;
		char[] inCharArr = InStr.toCharArray();
		
		for(int i = 0; i<inCharArr.length; i++){		
			char ch = inCharArr[i];
			// A '#' starts a code of up to three more characters. The 1-, 2- and 3-character keys
			// are tried in that order, so the shortest match wins.
			if(ch == '#'){
				key1 = "";
				key2 = "";
				key3 = "";
				done= false;
				// When no character follows, no key can match and the '#' is copied as it is.
				if(i+1<inCharArr.length)
					key1 = "#"+inCharArr[i+1]; 
				else
					done = true;
				// A key mapped to null is consumed without output, which drops the code from the
				// result.
				if(!done && diacriteMap.containsKey(key1)){
					if(diacriteMap.get(key1)!=null)
						sb.append(diacriteMap.get(key1));
					done = true;
					// This skips the characters of the matched key. With "#ab" mapped, input
					// "x#aby" gives x, the mapped value, then y.
					i=i+1;
					}
				if(!done){
					// Longer keys are tried only if enough characters remain. Otherwise the '#' is
					// copied literally.
					if(i+2<inCharArr.length)
						key2 = "#"+inCharArr[i+1]+inCharArr[i+2]; 
					else
						done = true;
					if(!done && diacriteMap.containsKey(key2)){
						if(diacriteMap.get(key2)!=null)
							sb.append(diacriteMap.get(key2));
						done = true;
						i=i+2;
						}
					}
				if(!done){
					if(i+3<inCharArr.length)
						key3 = "#"+inCharArr[i+1]+inCharArr[i+2]+inCharArr[i+3]; 
					else
						done = true;
					if(!done && diacriteMap.containsKey(key3)){
						if(diacriteMap.get(key3)!=null)
							sb.append(diacriteMap.get(key3));
						done = true;
						i=i+3;
						}
					}
				// With no match, only the '#' is copied. The following characters are still
				// processed one by one by the loop.
				if(!done)
					sb.append("#");
			} else if(charMap.containsKey(ch) ) {
				// A character mapped to null is removed from the output. Characters not in charMap
				// are copied unchanged.
				if(charMap.get(ch)!=null)
					sb.append(charMap.get(ch));
			} 
			else 	
				sb.append(ch);
				
		}	
	return sb.toString();
	}
}
