/*
 * Bundles a borrower's personal data and first address, email and phone for an update form; clone
 * copies the four references, so the parts are shared.
 */
package se.obteza.humlan.database.ci;

/**
* Used to fill all the fields for update
*/
public class CiBorrUpdateContactCon implements Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public BorrCreateCon borrCreateCon = null;
	public BorrAddrCon borrAddrCon = null;
	public BorrEmailCon borrEmailCon = null;
	public BorrPhoneCon borrPhoneCon = null;


}
