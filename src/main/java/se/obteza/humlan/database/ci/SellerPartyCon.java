/*
 * Holds a seller's name, postal address, contact details and tax and account ids as public
 * strings; clone gives a shallow copy.
 */
package se.obteza.humlan.database.ci;

import java.io.Serializable;

public class SellerPartyCon implements Cloneable, Serializable {

	public Object clone() {
		try {
			return super.clone();	
		} catch (CloneNotSupportedException e){
			return this;
		}
	}

	public String partyName;
	public String postalZone;
	public String streetName;
	public String cityName;
	public String countryCode;
	public String contactName;
	public String contactPhone;
	public String contactElectronicMail;
	public String taxSchemaCompanyId;
	public String financialAccountId;
}
