package se.obteza.humlan.database.ci;

/**
 * Contains creation numbers
 */
public class CardsCreatedCon {

	/**
	 * Both counts come from procedure OUT parameters and may be null if the procedure returns
	 * none.
	 */
	private Integer soSecCardCreated;
	private Integer ciBorrIdCardCreated;

	/**
	 * How many cardnos was created
	 */
	public Integer getSoSecCardCreated() {
		return soSecCardCreated;
	}

	/**
	 * How many cardnos was created
	 */
	public void setSoSecCardCreated(Integer soSecCardCreated) {
		this.soSecCardCreated = soSecCardCreated;
	}

	/**
	 * How many borrowers was created
	 */
	public Integer getCiBorrIdCardCreated() {
		return ciBorrIdCardCreated;
	}

	/**
	 * How many borrowers was created
	 */
	public void setCiBorrIdCardCreated(Integer ciBorrIdCardCreated) {
		this.ciBorrIdCardCreated = ciBorrIdCardCreated;
	}

}
