package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 *	This class is a data container for tab_ca_copy that stores values of all fields in a row.
 */
public class CaCopyHistoryCon implements Cloneable {

	/**
	 * Public fields with no checks; the comments name the source column of each field.
	 */
	public Integer	copyIdInt; //ca_copy_id
	public String   labelStr; //tab_ca_copy.label
  public String   actionTxt; //tab_ca_copy_history.action
  public String   userId; //sy_user.user_id
  public String   userName; //sy_user.name_of_user
  public Integer  geOrgIdUnit; //tab_ca_copy_history.ge_org_id_unit
  public String   geOrgNameUnit; //tab_ca_copy_history.name 
  public Integer  ci_unit_id; //sy_ci_unit.ci_unit_id
  public String   ci_unit_name; //sy_ci_unit.name
  public Date     eventDatetime;

  // Returns a shallow copy, or this object if cloning is not supported
	@Override
	public Object clone() {
		try {
			// The fields are shared and not copied, so changing the Date in a clone also changes
			// it in the original.
			return super.clone();
		}
		catch(CloneNotSupportedException e) {
			return this;
		}
	}
}
