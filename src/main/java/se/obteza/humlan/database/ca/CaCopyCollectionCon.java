package se.obteza.humlan.database.ca;

/**
 *	This class is a data container for ca_copy that stores values of all fields in a row.
 */
public class CaCopyCollectionCon{

	/**
	 * Getter and setter bean for one copy row; every field stays null until it is set.
	 */
	private Integer caCopyId;
	private String gePremisesName;
	private String caLocName;
	/**
	 * The loan counts come from getInt, so they are never null once they have been filled from a
	 * row.
	 */
	private Integer noOfLoanCurrYear;
	private Integer oldNoOfLoan;
	private String titleLabel;

	/**
	 * @return the caCopyId
	 */
	public Integer getCaCopyId() {
		return caCopyId;
	}

	/**
	 * @param caCopyId the caCopyId to set
	 */
	public void setCaCopyId(Integer caCopyId) {
		this.caCopyId = caCopyId;
	}

	/**
	 * @return the gePremisesName
	 */
	public String getGePremisesName() {
		return gePremisesName;
	}

	/**
	 * @param gePremisesName the gePremisesName to set
	 */
	public void setGePremisesName(String gePremisesName) {
		this.gePremisesName = gePremisesName;
	}

	/**
	 * @return the caLocName
	 */
	public String getCaLocName() {
		return caLocName;
	}

	/**
	 * @param caLocName the caLocName to set
	 */
	public void setCaLocName(String caLocName) {
		this.caLocName = caLocName;
	}

	/**
	 * @return the noOfLoanCurrYear
	 */
	public Integer getNoOfLoanCurrYear() {
		return noOfLoanCurrYear;
	}

	/**
	 * @param noOfLoanCurrYear the noOfLoanCurrYear to set
	 */
	public void setNoOfLoanCurrYear(Integer noOfLoanCurrYear) {
		this.noOfLoanCurrYear = noOfLoanCurrYear;
	}

	/**
	 * @return the oldNoOfLoan
	 */
	public Integer getOldNoOfLoan() {
		return oldNoOfLoan;
	}

	/**
	 * @param oldNoOfLoan the oldNoOfLoan to set
	 */
	public void setOldNoOfLoan(Integer oldNoOfLoan) {
		this.oldNoOfLoan = oldNoOfLoan;
	}

	/**
	 * @return the titleLabel
	 */
	public String getTitleLabel() {
		return titleLabel;
	}

	/**
	 * @param titleLabel the titleLabel to set
	 */
	public void setTitleLabel(String titleLabel) {
		this.titleLabel = titleLabel;
	}

}
