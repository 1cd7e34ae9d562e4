/*
 * Carries one address label layout: a receiver type and a country, each as an id and a name, plus
 * who created and changed it and when. The setters store values as given and do no checks.
 */
package se.obteza.humlan.database.sy;

import java.util.Date;

import se.obteza.humlan.database.DTOBase;

/**
 * Constructor class for table addr_label: a label layout for a receiver type and a country. A null
 * type or country id means the layout applies to all of them.
 */

public final class SyAddressLabelCon extends DTOBase<Integer> {

	/**
	 * Boxed so that a null id can be held. typeName is set on its own and is not derived from this
	 * id.
	 */
	private Integer typeId;
	private String typeName;
	/**
	 * Also boxed to allow null. ciCountryName is set separately and is not kept in step with this
	 * id.
	 */
	private Integer ciCountryId;
	private String ciCountryName;
	private String createdBy;
	/**
	 * Both dates are kept by reference, so a Date the caller changes after the setter call also
	 * changes here.
	 */
	private Date created;
	private String modifiedBy;
	private Date modified;

	//////////////////////////////////////////////////////////////

	public SyAddressLabelCon() {
		// The id stays null until the layout is stored.
		super(null);
	}

	//////////////////////////////////////////////////////////////

	public Integer getTypeId() {
		return this.typeId;
	}
	
	/**
	 * The final parameter only stops the setter from reassigning it; the value, null included, is
	 * stored unchanged.
	 */
	public void setTypeId(final Integer typeId) {
		this.typeId = typeId;
	}

	//////////////////////////////////////////////////////////////

	public String getTypeName() {
		return this.typeName;
	}
	
	public void setTypeName(final String typeName) {
		this.typeName = typeName;
	}

	//////////////////////////////////////////////////////////////

	public Integer getCiCountryId() {
		return this.ciCountryId;
	}
	
	public void setCiCountryId(final Integer ciCountryId) {
		this.ciCountryId = ciCountryId;
	}

	//////////////////////////////////////////////////////////////

	public String getCiCountryName() {
		return this.ciCountryName;
	}
	
	public void setCiCountryName(final String ciCountryName) {
		this.ciCountryName = ciCountryName;
	}

	//////////////////////////////////////////////////////////////

	public void setCreatedBy(final String createdBy) {
		this.createdBy = createdBy;
	}

	//////////////////////////////////////////////////////////////

	public void setCreated(final Date created) {
		this.created = created;
	}

	//////////////////////////////////////////////////////////////

	public void setModifiedBy(final String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	//////////////////////////////////////////////////////////////

	public void setModified(final Date modified) {
		this.modified = modified;
	}
}
