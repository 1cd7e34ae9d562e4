package se.obteza.humlan.database.z3970;

import java.util.Arrays;
import java.util.List;

/**
 * Reply holder for patron information, with parallel lists for held, unavailable, overdue and
 * home-delivered items.
 */
public class Z3970PatronInformationCon {

	public String screenMessage;// R 255 "screenMessage"
	public String printLine;// O 255 "printLine"
	public String homeAddress;// R 255 "homeAddress"
	public String emailAddress;// R 255 "emailAddress"
	/**
	 * Field is phoneNumber but the mapped reply name is "telephoneNumber".
	 */
	public String phoneNumber;// R 255 "telephoneNumber"
	public String transactionDate;// R 19 "transactionDate"
	public String patronId;// O 255 "patronId"
	public Integer feeAmount;// o 11 "feeAmount"
	public String currencyType;// o 3 "currencyType"
	/**
	 * The lists default to null; toString prints a list that was never set as null.
	 */
	public List<String> holdItemsList;// o x "holdItemsList" 
	public List<Object> holdItemsCollectInfoList;// o x "holdItemsCollectInfoList"
	public List<String> unavailableItemsList;// o X "unavailableItemsList" 
	public List<String> overdueItemsList;// o x "overdueItemsList"	 
	/**
	 * Read alongside overdueItemsList; nothing here enforces that the two have the same length.
	 */
	public List<String> overdueItemsMainEntryList;// o x "overdueItemsMainEntryList"
	public List<Object> overdueItemsDateList;// o x "overdueItemsDateList"
	public List<String> bookaAtHomeList;// o X "bookaAtHomeList" 
	public List<String> bookaAtHomeMainEntryList;// o X "bookaAtHomeMainEntryList"
	public List<String> bookaAtHomeDateList;// o X "bookaAtHomeDateList"
	/**
	 * Counts are kept apart from the lists and are not derived from their sizes.
	 */
	public int numberOfHoldItems;
	public int numberOfUnavailableItems;				
	public int numberOfOverdueItems;
	
    public String toString() {
        StringBuffer s = new StringBuffer (500);
        s.append(this.getClass().getName()+": ");
        s.append(" screenMessage = ");
        s.append(screenMessage);
        s.append(" printLine = ");
        s.append(printLine);
        s.append(" transactionDate = ");
        s.append(transactionDate);
        s.append(" patronId = ");
        s.append(patronId);
        s.append(" feeAmount = ");
        s.append(feeAmount);
        s.append(" currencyType = ");
        s.append(currencyType);
        s.append(" homeAddress = ");
        s.append(homeAddress);
        s.append(" emailAddress = ");
        s.append(emailAddress);
        s.append(" phoneNumber = ");
        s.append(phoneNumber);
        
        s.append(" numberOfHoldItems = ");
        s.append(numberOfHoldItems);
        s.append(" numberOfUnavailableItems = ");
        s.append(numberOfUnavailableItems);
        s.append(" numberOfOverdueItems = ");
        s.append(numberOfOverdueItems);
        s.append(" holdItemsList = ");
        // Arrays.asList over toArray gives the bracketed "[a, b]" form; a null list is printed
        // as null.
        s.append(holdItemsList == null ? null : Arrays.asList(holdItemsList.toArray()));
        s.append(" holdItemsCollectInfoList = ");
        s.append(holdItemsCollectInfoList == null ? null : Arrays.asList(holdItemsCollectInfoList.toArray()));
        s.append(" unavailableItemsList = ");
        s.append(unavailableItemsList == null ? null : Arrays.asList(unavailableItemsList.toArray()));
        s.append(" overdueItemsList = ");
        s.append(overdueItemsList == null ? null : Arrays.asList(overdueItemsList.toArray()));
        s.append(" overdueItemsMainEntryList = ");
        s.append(overdueItemsMainEntryList == null ? null : Arrays.asList(overdueItemsMainEntryList.toArray()));
        s.append(" overdueItemsDateList = ");
        s.append(overdueItemsDateList == null ? null : Arrays.asList(overdueItemsDateList.toArray()));
        s.append(" bookaAtHomeList = ");
        s.append(bookaAtHomeList == null ? null : Arrays.asList(bookaAtHomeList.toArray()));
        s.append(" bookaAtHomeMainEntryList = ");
        s.append(bookaAtHomeMainEntryList == null ? null : Arrays.asList(bookaAtHomeMainEntryList.toArray()));
        s.append(" bookaAtHomeDateList = ");
        s.append(bookaAtHomeDateList == null ? null : Arrays.asList(bookaAtHomeDateList.toArray()));
        return s.toString();
    }
}
