/*
 * Holds one text entry; each field starts as an empty string rather than null.
 */
package se.obteza.humlan.langindep;

public class LaTxtCon
{
	public String txt = "";
	public String helptxt = "";
	public String descr = "";
	public String key = "";

}
