/*
 * Supplies the fixed program name and version text, and joins them with two spaces for display.
 */
package se.obteza.humlan.components.rfid.driver;

public class Version
{
	public static String getVersion()
	{
		return "1.10";
	}
	
	public static String getProgramName()
	{
		return "RFID module";
	}
	
	public static String asString()
	{
		return getProgramName() + "  version " + getVersion();
	}

}
