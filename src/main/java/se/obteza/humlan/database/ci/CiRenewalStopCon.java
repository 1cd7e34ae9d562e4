/*
 * Plain id and name pair for one renewal stop, set through its setters by CiRenewalStop and read
 * back through its getters.
 */
package se.obteza.humlan.database.ci;

public class CiRenewalStopCon {

	private Integer renewalStopId;
	private String name;

	public CiRenewalStopCon() {
	}

	public Integer getRenewalStopId() {
		return renewalStopId;
	}

	public void setRenewalStopId(Integer renewalStopId) {
		this.renewalStopId = renewalStopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
