/*
 * Plain container whose public fields callers read and write directly, without any checks.
 */
package se.obteza.humlan.database.ca;

public class CaCatalogCon
{

	public int catalogIdint;
	public String titleNoStr;
	public Integer caSupplierId;
	public String titleStr;
	public String authorStr;

  public String locMarcStr;

	public String isbnStr;

}
