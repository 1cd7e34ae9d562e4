/*
 * Carries borrower and account organisation ids plus receipt texts, labels and headings as public
 * fields, all starting null because none is initialised.
 */
package se.obteza.humlan.database.ci;

/** 
 * Container object for receipt info.
 * 
 */
public class ReceiptCon implements Cloneable {
	
	/**
	 * Object.clone copies each field reference, and all fields are immutable Integer or String, so
	 * the copy cannot change the original. The catch returns this instead of a new object.
	 */
	public Object clone() {
		try {
			return super.clone();	
		} catch (CloneNotSupportedException e){
			return this;
		}
	}
	public Integer 	borrIdInt;
	public Integer 	acctOrgIdInt;	
	public String 	text1Str;
	public String 	text2Str;
	public String 	text3Str;
	public String   lbl_borrIdStr;
	public String  	lbl_addressStr;
	public String  	lbl_tel_noStr;
	public String	lbl_soc_sec_noStr;
	public String  	lbl_emailStr;
	public String  	lbl_borr_catStr;
	public String  	lbl_borr_grpStr;
	public String  	lbl_borr_extra1Str;
	public String  	lbl_borr_extra2Str;
	public String  	lbl_nof_copiesStr;
	public String  	head_main_entryStr;
	public String  	head_due_dateStr;
	public String  	head_debtStr;
	public String	subject;
	public String	debtStr;
	public String 	lbl_booksAtHomeStr;
	public String	lbl_bookingStr;
	public String	lbl_debtStr;
	public String	msg_collectHeaderStr;
	public String	msg_returnHeaderStr;
}
