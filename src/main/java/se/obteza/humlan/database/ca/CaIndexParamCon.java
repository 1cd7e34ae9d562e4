package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Container class for index parameters.
 * 
 * 
 */
public class CaIndexParamCon implements Cloneable {

    private Integer caIndexParamId;
    private Integer caMarcStdId;
    private Integer caIndexParamTypeId;
    private String caIndexParamTypeName;
    private Integer caIndexTypeId;
    private String caIndexTypeName;
    private String fieldCode;
    private Integer startPos;
    private Integer length;
    /**
     * Primitive, unlike the other flags and numbers, so it defaults to false rather than null on a
     * new container.
     */
    private boolean concatSep;
    private String pfCode;
    private String ind1;
    private String ind2;
    private String concatPf;
    private String startChar;
    private String syUserIdCreate;
    private Date createDateTime;
    private String syUserIdModify;
    private Date modifyDateTime;

    // Access methods for each attribute (set/get):

    /**
     * Gets the value of the caIndexParamId attribute.
     * 
     * @return the id that uniquely identifies the row
     */
    public Integer getCaIndexParamId() {
        return caIndexParamId;
    }

    /**
     * Sets the value of the caIndexParamId attribute.
     * 
     * @param caIndexParamId the value to set the attribute to
     */
    public void setCaIndexParamId(Integer caIndexParamId) {
        this.caIndexParamId = caIndexParamId;
    }

    /**
     * Gets the id of the Marc standard this param belongs to.
     * 
     * @return the integer id
     */
    public Integer getCaMarcStdId() {
        return caMarcStdId;
    }
    
    /**
     * Sets the id of the Marc standard this param belongs to.
     * 
     * @param caMarcStdId the integer id
     */
    public void setCaMarcStdId(Integer caMarcStdId) {
        this.caMarcStdId = caMarcStdId;
    }

    /**
     * Gets the value of the caIndexParamTypeId attribute.
     * 
     * @return the id of the index param type
     */
    public Integer getCaIndexParamTypeId() {
    	return caIndexParamTypeId;
    }
    
    /**
     * Sets the value of the caIndexParamTypeId attribute.
     * 
     * @param caIndexParamTypeId the value to set the attribute to
     */
    public void setCaIndexParamTypeId(Integer caIndexParamTypeId) {
        this.caIndexParamTypeId = caIndexParamTypeId;
    }

    /**
     * Gets the value of the caIndexParamTypeName attribute.
     * 
     * @return the name of the index param type
     */
    public String getCaIndexParamTypeName() {
        return caIndexParamTypeName;
    }

    /**
     * Sets the value of the caIndexParamTypeName attribute.
     * 
     * @param caIndexParamTypeName the value to set the attribute to
     */
    public void setCaIndexParamTypeName(String caIndexParamTypeName) {
        this.caIndexParamTypeName = caIndexParamTypeName;
    }

    /**
     * Gets the value of the caIndexTypeId attribute.
     * 
     * @return the id of the index type
     */
    public Integer getCaIndexTypeId() {
        return caIndexTypeId;
    }
    
    /**
     * Sets the value of the caIndexTypeId attribute.
     * 
     * @param caIndexTypeId the value to set the attribute to
     */
    public void setCaIndexTypeId(Integer caIndexTypeId) {
        this.caIndexTypeId = caIndexTypeId;
    }

    /**
     * Gets the value of the caIndexTypeName attribute.
     * 
     * @return the name of the index type
     */
    public String getCaIndexTypeName() {
        return caIndexTypeName;
    }

    /**
     * Sets the value of the caIndexTypeName attribute.
     * 
     * @param caIndexTypeName the value to set the attribute to
     */
    public void setCaIndexTypeName(String caIndexTypeName) {
        this.caIndexTypeName = caIndexTypeName;
    }

    
    /**
     * Gets the field code used for this row.
     * 
     * @return the field code for this row
     */
    public String getFieldCode() {
        return fieldCode;
    }
    
    /**
     * Sets the field code used for this row.
     * 
     * @param fieldCode the new value for the column
     */
    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    /**
     * Gets the start position for this row.
     * 
     * @return the start position
     */
    public Integer getStartPos() { 
    	return startPos;
        }
    
    /**
     * Sets the start position for this row.
     * 
     * @param startPos the new value for the column
     */
    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }
    
    /**
     * Gets the length for this row.
     * 
     * @return the length
     */
    public Integer getLength() {
    	return length;
    }
    
    /**
     * Sets the length for this row.
     * 
     * @param length the new value for the column
     */
    public void setLength(Integer length) {
        this.length = length;
    }
    
    /**
     * Gets the flag that tells if a separator is added after the concatenated text.
     * 
     * @return the flag
     */
    public Boolean getConcatSep() {
    	// Autoboxed from the primitive field, so this never returns null and reports false until a
    	// setter has been called.
    	return concatSep;
    }
    
    /**
     * Sets  the flag that tells if a separator should be added after concatenations text.
     * 
     * @param concatSep the new value for the column
     */
    public void setConcatSep(Boolean concatSep) {
        // Unboxing throws NullPointerException when concatSep is null, so callers must pass a
        // non-null Boolean; the field is a primitive and cannot hold null.
        this.concatSep = concatSep.booleanValue();
    }

    /**
     * Gets the subfield code used for this row.
     * 
     * @return the subfield code for this row
     */
    public String getPfCode() {
        return pfCode;
    }
    
    /**
     * Sets the subfield code used for this row.
     * 
     * @param pfCode the new value for the column
     */
    public void setPfCode(String pfCode) {
        this.pfCode = pfCode;
    }
    
    /**
     * Gets the value of indicator 1.
     * 
     * @return the value of indicator 1
     */
    public String getInd1() {
    	return ind1;
    }
 
    /**
     * Sets the value of indicator 1.
     * 
     * @param ind1 the new value for the column
     */
    public void setInd1(String ind1) {
        this.ind1 = ind1;
    }
    
    /**
     * Gets the value of indicator 2.
     * 
     * @return the value of the column
     */
    public String getInd2() {
    	return ind2;
    }
    
    /**
     * Sets the value of indicator 2.
     * 
     * @param ind2 the new value for the column
     */
    public void setInd2(String ind2) {
        this.ind2 = ind2;
    }

    /**
     * Gets the subfield code (if any) to be concatenated after this row.
     * 
     * @return the subfield code for this row
     */
    public String getConcatPf() {
        return concatPf;
    }
    
    /**
     * Sets the subfield code (if any) to be concatenated after this row.
     * 
     * @param concatPf the new value for the column
     */
    public void setConcatPf(String concatPf) {
        this.concatPf = concatPf;
    }

    /**
     * Gets the starting character value for this row.
     * 
     * @return the starting char value
     */
    public String getStartChar() {
        return startChar;
    }
    
    /**
     * Sets the starting character value for this row.
     * 
     * @param startChar the new value for the column
     */
    public void setStartChar(String startChar) {
        this.startChar = startChar;
    }
    
    /**
     * Gets the value of the syUserIdCreate attribute.
     * 
     * @return the id of the user who created the row
     */
    public String getSyUserIdCreate() {
		return syUserIdCreate;
	}

    /**
     * Sets the value of the syUserIdCreate attribute.
     * 
     * @param syUserIdCreate the value to set the attribute to
     */
	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}

	/**
     * Gets the value of the createDateTime attribute.
     * 
     * @return the creation date and time
     */
	public Date getCreateDateTime() {
		return createDateTime;
	}

	/**
     * Sets the value of the createDateTime attribute.
     * 
     * @param createDateTime the value to set the attribute to
     */
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	/**
     * Gets the value of the syUserIdModify attribute.
     * 
     * @return the id of the user who last modified the row
     */
	public String getSyUserIdModify() {
		return syUserIdModify;
	}

	/**
     * Sets the value of the syUserIdModify attribute.
     * 
     * @param syUserIdModify the value to set the attribute to
     */
	public void setSyUserIdModify(String syUserIdModify) {
		this.syUserIdModify = syUserIdModify;
	}

	/**
     * Gets the value of the modifyDateTime attribute.
     * 
     * @return the last modification date and time
     */
	public Date getModifyDateTime() {
		return modifyDateTime;
	}

	/**
     * Sets the value of the modifyDateTime attribute.
     * 
     * @param modifyDateTime the value to set the attribute to
     */
	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
	
    /**
     * Creates a shallow copy of this container.
     * 
     * @return the cloned container
     * @exception RuntimeException contains <code>CloneNotSupportedException</code> if this
     *            exception is ever thrown on an implementation where it should
     *            not be.
     */
    public Object clone() { 
        try {
            // The class implements Cloneable, so Object.clone cannot throw here; the catch only
            // satisfies the checked exception. Dates and strings are shared with the copy, not
            // duplicated.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Return nicely formatted strings for presentation in lists.
     * 
     * @return formatted strings
     */
    public String toString() {
    	
    	// Builds a space-separated list line such as "245 1 _ $a 0 3" for field 245, ind1 "1",
    	// ind2 " ", pfCode "a", startPos 0 and length 3; optional parts are omitted when null.
    	StringBuilder tmpStr = new StringBuilder();
    	
    	// A null field code is appended as the text "null".
    	tmpStr.append(getFieldCode());
	
    	// Add indicators to the mix
    	tmpStr.append(" ");
    	// Each indicator always takes two characters: a single space shows as "_", null shows as
    	// "*", anything else is shown followed by a space.
    	if (getInd1() != null) {
    		if (getInd1().compareTo(" ") == 0) {
      		  tmpStr.append("_ "); // show spaces explicitly
      	  } else {
      		  tmpStr.append(getInd1());
      		  tmpStr.append(" ");
      	  }
      } else {
      	tmpStr.append("* ");
      }
	  if (getInd2() != null) {
		  if (getInd2().compareTo(" ") == 0) {
	  		  tmpStr.append("_ "); // show spaces explicitly
	  	  } else {
	  		  tmpStr.append(getInd2());
	  		  tmpStr.append(" ");
	  	  }
	  } else {
	  	tmpStr.append("* ");
	  }

	  // The subfield code is prefixed with "$" and has no leading space, because the indicator
	  // block already ends with one.
	  if (getPfCode() != null) {
		  tmpStr.append("$");
		  tmpStr.append(getPfCode());
	  }

	  // Start position, start character and length appear in this order regardless of the field
	  // order, and each gets a leading space only when present.
	  if (getStartPos() != null) {
		  tmpStr.append(" ");
		  tmpStr.append(getStartPos());
	  }

	  if (getStartChar() != null) {
		  tmpStr.append(" ");
		  tmpStr.append(getStartChar());
	  }
	  
	  if (getLength() != null) {
		  tmpStr.append(" ");
		  tmpStr.append(getLength());
	  }

	  if (getConcatPf() != null) {
		  tmpStr.append(" ");
		  tmpStr.append(getConcatPf());
	  }

	  // Type names come last so the code columns above keep their positions in list views.
	  if (getCaIndexTypeName() != null) {
		  tmpStr.append(" ");
		  tmpStr.append(getCaIndexTypeName());
	  }

	  if (getCaIndexParamTypeName() != null) {
		  tmpStr.append(" ");
		  tmpStr.append(getCaIndexParamTypeName());
	  }

	  return tmpStr.toString();
    }
}
