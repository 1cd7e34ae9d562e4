/*
 * Alert type, red alert stop and remaining debt from getBorrAlertDebt.
 */
package se.obteza.humlan.database.ci;

/**
 * Contains alert information
 */
public class CiAlertCon {

	public int alertIdint;
	public int alertStopint;
	public Double debtDbl;
}
