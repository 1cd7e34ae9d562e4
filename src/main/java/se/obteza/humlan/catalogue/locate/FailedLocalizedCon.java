package se.obteza.humlan.catalogue.locate;

/**
 * Container class for a copy that could not be localized: its title, its label and the reason,
 * shown in the list of copies not updated.
 */
public class FailedLocalizedCon {

	/**
	 * Each field is null until its setter is called, and any value, null included, is kept as
	 * given.
	 */
	private String title;
	private String label;
	private String errorMessage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
