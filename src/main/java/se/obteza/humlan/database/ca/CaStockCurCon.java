/*
 * Holds one stock copy row in public fields, with a clone for copying it.
 */
package se.obteza.humlan.database.ca;

/**
 * Container for one stock (copy) record.
 */
public class CaStockCurCon implements Cloneable{

	public Integer caCopyTypeId;
	public String caCopyTypeCode;
	public String caCopyIdStr;
	public String gePremisesNameStr;
	public String caLocNameStr;
	public String ciCatNameStr;
	public String locationMarcStr;
	public String statusStr;
	public String dueDateTimeStr;
	public String publishNoStr;
	public String caCopyLabelStr;
	public boolean noteExistsbool;
  public boolean floating;
  public boolean isOpenLoan;

	@Override
	public Object clone() {
		try {
			// This is a shallow copy, but every field is a primitive, String or Integer, so
			// setting a field on the copy leaves the original untouched.
			return super.clone();
		}
		catch (CloneNotSupportedException e) {			
			return this;
		}
	}

}
