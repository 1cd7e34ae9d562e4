/*
 * Holds one row of an address label layout as a mutable bean that carries values between result
 * sets and stored-procedure parameters. Equality and hashing use only the six content fields, so
 * the database id and the created/modified audit data never affect whether two rows match. clone
 * gives a copy with its own Date objects, while the Integer and String fields are shared, which is
 * harmless because those types are immutable.
 */
package se.obteza.humlan.database.sy;

import java.util.Date;

/**
 * Constructor class for table addr_label_row.
 * 
 */

public final class SyAddressLabelRowCon implements Cloneable {

	/**
	 * Database id of the row. It is left out of equals and hashCode, so a new row whose id is
	 * still null can equal a stored row with the same content.
	 */
	private Integer id;
	private Integer addressLabelId;
	private Integer row;
	private Integer sequence;
	private Integer fieldId;
	private String textOrParameter;
	private String separators;
	private String createdBy;
	/**
	 * created and modified are mutable Date objects, which is why clone copies them instead of
	 * sharing them.
	 */
	private Date created;
	private String modifiedBy;
	private Date modified;

	//////////////////////////////////////////////////////////////
	
	public SyAddressLabelRowCon() {
		// Empty constructor.
	}
	
	/////////////////////////////////////////////////////////////

	public Integer getAddressLabelId() {
		return this.addressLabelId;
	}
	
	public void setAddressLabelId(final Integer addressLabelId) {
		this.addressLabelId = addressLabelId;
	}

	//////////////////////////////////////////////////////////////

	public Date getCreated() {
		return this.created;
	}
	
	public void setCreated(final Date created) {
		this.created = created;
	}

	//////////////////////////////////////////////////////////////

	public String getCreatedBy() {
		return this.createdBy;
	}
	
	public void setCreatedBy(final String createdBy) {
		this.createdBy = createdBy;
	}

	//////////////////////////////////////////////////////////////

	public Integer getFieldId() {
		return this.fieldId;
	}
	
	public void setFieldId(final Integer fieldId) {
		this.fieldId = fieldId;
	}

	//////////////////////////////////////////////////////////////

	public Integer getId() {
		return this.id;
	}
	
	public void setId(final Integer id) {
		this.id = id;
	}

	//////////////////////////////////////////////////////////////

	public Date getModified() {
		return this.modified;
	}
	
	public void setModified(final Date modified) {
		this.modified = modified;
	}

	//////////////////////////////////////////////////////////////

	public String getModifiedBy() {
		return this.modifiedBy;
	}
	
	public void setModifiedBy(final String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	//////////////////////////////////////////////////////////////

	public Integer getRow() {
		return this.row;
	}
	
	public void setRow(final Integer row) {
		this.row = row;
	}

	//////////////////////////////////////////////////////////////

	public String getSeparators() {
		return this.separators;
	}
	
	public void setSeparators(final String separators) {
		this.separators = separators;
	}

	//////////////////////////////////////////////////////////////

	public Integer getSequence() {
		return this.sequence;
	}
	
	public void setSequence(final Integer sequence) {
		this.sequence = sequence;
	}

	//////////////////////////////////////////////////////////////

	public String getTextOrParameter() {
		return this.textOrParameter;
	}
	
	public void setTextOrParameter(final String textOrParameter) {
		this.textOrParameter = textOrParameter;
	}

	//////////////////////////////////////////////////////////////
	
	@Override
	public boolean equals(Object obj) {
		
		// Because the class is final, instanceof accepts only SyAddressLabelRowCon itself, so
		// equality stays symmetric.
		if (obj == null || !(obj instanceof SyAddressLabelRowCon)) {
			return false;
		}
		
		SyAddressLabelRowCon labelRow = (SyAddressLabelRowCon)obj;
		
		// Each field is compared null-safely: two nulls match, a null against a value does not,
		// and otherwise the field's own equals decides. For example, a textOrParameter of null and
		// one of "" count as different.
		if (addressLabelId == null) {
			if (labelRow.addressLabelId != null) {
				return false;
			}
		} else if (!addressLabelId.equals(labelRow.addressLabelId)) {
			return false;
		}

		if (row == null) {
			if (labelRow.row != null) {
				return false;
			}
		} else if (!row.equals(labelRow.row)) {
			return false;
		}

		if (sequence == null) {
			if (labelRow.sequence != null) {
				return false;
			}
		} else if (!sequence.equals(labelRow.sequence)) {
			return false;
		}

		if (fieldId == null) {
			if (labelRow.fieldId != null) {
				return false;
			}
		} else if (!fieldId.equals(labelRow.fieldId)) {
			return false;
		}

		if (textOrParameter == null) {
			if (labelRow.textOrParameter != null) {
				return false;
			}
		} else if (!textOrParameter.equals(labelRow.textOrParameter)) {
			return false;
		}

		if (separators == null) {
			if (labelRow.separators != null) {
				return false;
			}
		} else if (!separators.equals(labelRow.separators)) {
			return false;
		}

		// Reached only when addressLabelId, row, sequence, fieldId, textOrParameter and separators
		// all match; id and the audit fields are ignored.
		return true;
	}
	
	//////////////////////////////////////////////////////////////
	
	@Override
	public int hashCode() {
		
		// Uses the same content fields as equals, so equal rows get equal hashes.
		int result = 17;
		// Folds the same six fields as equals with multiplier 31 from seed 17, and a null field
		// adds 0, so equal rows always hash alike. With all six null the result is 17·31^6 =
		// 15087562577, which wraps silently in int arithmetic to -2092306607.
		result = 31 * result + (addressLabelId == null ? 0 : addressLabelId.hashCode());
		result = 31 * result + (row == null ? 0 : row.hashCode());
		result = 31 * result + (sequence == null ? 0 : sequence.hashCode());
		result = 31 * result + (fieldId == null ? 0 : fieldId.hashCode());
		result = 31 * result + (textOrParameter == null ? 0 : textOrParameter.hashCode());
		result = 31 * result + (separators == null ? 0 : separators.hashCode());
		return result;
	}
	
	//////////////////////////////////////////////////////////////
	
	@Override
	public Object clone() {
		
		try {
			// Object.clone makes a field-by-field shallow copy; it succeeds because the class
			// implements Cloneable.
			SyAddressLabelRowCon labelRow = (SyAddressLabelRowCon)super.clone();
			
			// Only non-null dates are copied, so a null date stays null in the clone.
			if (created != null) {
				labelRow.created = new Date(created.getTime());
			}
			if (modified != null) {
				labelRow.modified = new Date(modified.getTime());
			}
			
			return labelRow;
			
		} catch (CloneNotSupportedException x) {
			// Should never happen, since "this" implements Cloneable
			throw new RuntimeException(x);
		}
	}
}
