/*
 * Holds item status data in public, unchecked fields. toString renders them in declaration order
 * as name = value pairs after the runtime class name, and any field never set shows as null.
 */
package se.obteza.humlan.database.z3970;

public class Z3970ItemInfoCon {
	public String screenMessage;   //O 255 "screenMessage"
	public String printMessage;   //O 255 "printLine"
	public String circulationStatus;  //R 3 "circulationStatus"
	public String securityMarker;   //O 255 "securityMarker"
	public String feeType;  	//R 255 "feeType"
	public String transactionDate;  //R 19 "transactionDate"
	/**
	 * Boxed, so an unknown queue length stays null rather than becoming zero.
	 */
	public Integer holdQueueLength;   //O 255 "holdQueueLength"
	public String dueDate;   //O 19 "dueDate"
	public String recallDate;   //O 19 "recallDate"
	public String holdPickupDate;   //O 19 "holdPickupDate"
	public String label;   //R 255 "label"
	public String titleInfo;    //O 255 "titleInfo"
	public String owner;   //O 255 "owner"
	public String currencyType;  //O 3 "currencyType"
	/**
	 * A boxed Double, so an absent fee prints as null, not 0.0.
	 */
	public Double feeAmount;   //O 11 "feeAmount"
	public String mediaType;    //O 3 "mediaType"
	public String copyLocation;    //O 255 "copyLocation"
	public String currentLocation;   //O 255 "currentLocation"
	public String itemProperties;   // Not apllicable in C2C

	public String toString() {
		// A StringBuilder with no preset capacity, unlike the StringBuffer(500) in the sibling
		// holders; it grows as needed.
		StringBuilder s = new StringBuilder();
		// getClass() returns the runtime type, so a subclass prints its own name here.
		s.append(getClass().getName() + ": ");
		s.append(" screenMessage = ");
		s.append(screenMessage);
		s.append(" printMessage = ");
		s.append(printMessage);
		s.append(" circulationStatus = ");
		s.append(circulationStatus);
		s.append(" securityMarker = ");
		s.append(securityMarker);
		s.append(" feeType = ");
		s.append(feeType);
		s.append(" transactionDate = ");
		s.append(transactionDate);
		s.append(" holdQueueLength = ");
		s.append(holdQueueLength);
		s.append(" dueDate = ");
		s.append(dueDate);
		s.append(" recallDate = ");
		s.append(recallDate);
		s.append(" holdPickupDate = ");
		s.append(holdPickupDate);
		s.append(" label = ");
		s.append(label);
		s.append(" titleInfo = ");
		s.append(titleInfo);
		s.append(" owner = ");
		s.append(owner);
		s.append(" currencyType = ");
		s.append(currencyType);
		s.append(" feeAmount = ");
		s.append(feeAmount);
		s.append(" mediaType = ");
		s.append(mediaType);
		s.append(" copyLocation = ");
		s.append(copyLocation);
		s.append(" currentLocation = ");
		s.append(currentLocation);
		// This is the last field printed, and no separator follows its value.
		s.append(" itemProperties = ");
		s.append(itemProperties);
		return s.toString();
	}
}
