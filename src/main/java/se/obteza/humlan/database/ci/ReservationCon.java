/*
 * Holds the values and help texts shown on the reservation form as public fields, mostly strings
 * that start empty.
 */
package se.obteza.humlan.database.ci;

/** 
 * Container object for the user reservation info form.
 * 
 */
public class ReservationCon implements Cloneable {
	
	/**
	 * All fields are String or Integer, which are immutable, so this shallow copy behaves as an
	 * independent copy.
	 */
	public Object clone() {
		try {
			return super.clone();	
		} catch (CloneNotSupportedException e){
			return this;
		}
	}
	
	/**
	 * Form strings start as "" rather than null, so they can be concatenated or displayed without
	 * a null check until a caller assigns null.
	 */
	public String  	geOrgNameStr			= "";
	public String  	borrNameStr				= "";
	public String  	borrIdStr				= "";
	public String  	borrPhoneStr			= "";
	public String  	latestCollectionStr		= "";
	public String  	ilLoanIdStr				= "";
	public String  	caTitleStr				= "";
	public String  	caCopyStr				= "";
	public String  	ilLoanStr				= "";
	public String  	remarkStr				= "";
	public String	noOfReservationsStr		= "";		
	public String	caughtStr				= "";
	public String	ciPlaceStr				= "";
	/**
	 * This is the only form field that is not a string, and it starts null unlike the empty
	 * strings around it.
	 */
	public Integer  ciBorrCatIdInt			= null; 
	public String	borrSoSecNoStr			= "";
	public String	borrCatStr				= "";
	public String   borrGrpStr				= "";
	public String	borrAddressStr			= "";
	public String   borrEmailStr			= "";
	public String   borrExtra1Str			= "";
	public String 	borrExtra2Str			= "";
	public String	borrUnitOrSchoolStr		= "";
	public String   borrClassStr			= "";
	public String	helpIllStr				= ""; 

//	 Help dialog messages
	public String  	helpReservationStr		= "";
	/**
	 * Help strings mostly mirror the form fields above by name, though helpIllStr sits in the
	 * first block and helpReservationStr has no matching field.
	 */
	public String  	helpGeOrgStr			= "";
	public String  	helpBorrNameStr			= "";
	public String  	helpBorrIdStr			= "";
	public String  	helpBorrPhoneStr		= "";
	public String  	helpLatestCollectionStr	= "";
	public String  	helpCaTitleStr			= "";
	public String  	helpCaCopyStr			= "";
	public String  	helpIlLoanStr			= "";
	public String  	helpRemarkStr			= "";
	public String  	helpNoOfReservationsStr	= "";
	public String  	helpCaughtStr			= "";
	public String  	helpCiPlaceStr			= "";
	public String   helpBorrSoSecNoStr		= "";
	public String   helpBorrAddressStr		= "";
	public String   helpBorrEmailStr		= "";
	public String 	helpBorrCatStr			= "";
	public String	helpBorrGrpStr			= "";
	public String	helpBorrUnitOrSchoolStr	= "";
	public String	helpBorrClassStr		= "";
	public String	helpBorrExtra1Str		= "";
	public String	helpBorrExtra2Str		= "";
	
	/**
	 * These two have no initialiser, so they start null, unlike every other field except
	 * ciBorrCatIdInt.
	 */
	public String  	helpSeqNo;
	public Integer	seqNo;

}
