package se.obteza.humlan.database.ca;

import java.io.FileInputStream;

/**
 * Resource container.
 * <br>Contains a resource linked to a catalogue record (a row from CA_CATALOG_RES with its
 * resource).
 */
public class ResourceCon {

	/**
	 * An open stream in data is not closed by this class; whoever sets it has to close it.
	 */
	public Integer catIdInt;
	public String idStr;
	public String descStr;
	/**
	 * Null when the resource has no MIME type.
	 */
	public Integer mimeIdInt;
	public String mimeTypeName;
	public Integer resAddrIdInt;
	public Integer resTypeIdInt;
	public Integer resTagIdInt;
	/**
	 * True when the resource is indexed.
	 */
	public boolean indexBool;
	public String resourceUrl;
	/**
	 * The file to store as a new resource; null when an existing resource is linked by idStr.
	 */
	public FileInputStream data;

	public ResourceCon() {
	}
}
