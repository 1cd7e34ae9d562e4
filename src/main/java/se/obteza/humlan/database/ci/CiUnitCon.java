package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Contains the data of a circulation unit.
 */
public class CiUnitCon extends DTOBase<Integer> implements Cloneable {

	public Integer geOrgId;
	public String nameStr;
	public String descStr;
	public boolean autoRecLoanbool;
	public Integer formLoanIdInt;
	public String formLoanStr;
	public boolean autoRecReturnbool;
	public Integer formReturnIdInt;
	public String formReturnStr;
	public boolean autoRecRenewalbool;
	public boolean autoRecResbool;
	public Integer formRenewalIdInt;
	public String formRenewalStr;
	/**
	 * These ints start at 0 when the object is built, and alertTypeIdint stays 0, not 1, until
	 * setDefaultValues runs.
	 */
	public int timeUnitLoanIdint;
	public int timeUnitRenewalIdint;
	public int alertTypeIdint;
	public boolean photoCopyHandout;
	public Integer gePhotoCopyTypeId;
	public Integer yearStatCat;
	public boolean autoDeptPaymentbool;
	public boolean finalCaughtUnitbool;
	public int receiptOnEmail;
	public String createdStr;
	public String modifiedStr;

	/**
	 * The receipt forms of the branch, handed to the dialog together with the unit.
	 */
	public OrderedTable<Integer, SyGeFormCon> loanFormatOrdTab;
	public OrderedTable<Integer, SyGeFormCon> renewalFormatOrdTab;
	public OrderedTable<Integer, SyGeFormCon> returnFormatOrdTab;

	/**
	 * Only the id is set here; the flags start false, the ints 0 and the rest null.
	 */
	public CiUnitCon(Integer id) {
		super(id);
	}

	/**
	 * Values of a new unit: empty texts, no receipts, no forms, time units and year statistics
	 * category 0 and alert type 1, which is what the dialog stores when no level is chosen.
	 */
	public void setDefaultValues() {
		// geOrgId, the form names and the three form tables are not touched here and keep whatever
		// they held before.
		nameStr = "";
		descStr = "";
		autoRecLoanbool = false;
		formLoanIdInt = null;
		autoRecReturnbool = false;
		formReturnIdInt = null;
		autoRecRenewalbool = false;
		autoRecResbool = false;
		formRenewalIdInt = null;
		timeUnitLoanIdint = 0;
		timeUnitRenewalIdint = 0;
		alertTypeIdint = 1;
		photoCopyHandout = false;
		gePhotoCopyTypeId = null;
		// Set to a boxed 0, so after this call yearStatCat no longer reads null.
		yearStatCat = 0;
		autoDeptPaymentbool = false;
		finalCaughtUnitbool = false;
		receiptOnEmail = 0;
		createdStr = "";
		modifiedStr = "";
	}

	/**
	 * Shallow copy; the form tables are shared with the original.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // Cannot happen, the class is Cloneable
		}
	}
}
