package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Holder for a literature list together with its group, type, query and date settings. noOfDays is
 * an Integer, so it can be null for no value, while the other numeric fields default to 0.
 */
public class LiteratureListTypeCon implements Cloneable {
    private int literatureListId;
    private String literatureListName;
    private int listGroupId;
    private String listGroupName;
    private int listTypeId;
    private String listTypeName;
    private String cclQuery;
    private Date fromDate;
    private Date toDate;
    private Integer noOfDays;
    private int maxNoOfHits;
    private int borrId;
    private String syUserIdCreateRss;
    private Date createDateTime;
    private String syUserIdModify;
    private String syUserIdCreate;
    private Date modifyDateTime;

    /**
     * Only createDateTime and modifyDateTime get their own Date copies. fromDate and toDate stay
     * shared with the original, so changing one of them through either object changes both. Null
     * timestamps stay null.
     */
    @Override
    public Object clone() {
        try {
            LiteratureListTypeCon clone = (LiteratureListTypeCon) super.clone();
            if (this.createDateTime != null) {
                clone.createDateTime = new Date(this.createDateTime.getTime());
            }

            if (this.modifyDateTime != null) {
                clone.modifyDateTime = new Date(this.modifyDateTime.getTime());
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new RuntimeException(e);
        }
    }

    /**
     * @return Returns the cclQuery.
     */
    public String getCclQuery() {
        return cclQuery;
    }

    /**
     * @param cclQuery The cclQuery to set.
     */
    public void setCclQuery(String cclQuery) {
        this.cclQuery = cclQuery;
    }

    /**
     * @return Returns the createDateTime.
     */
    public Date getCreateDateTime() {
        return createDateTime;
    }

    /**
     * @param createDateTime The createDateTime to set.
     */
    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * @return Returns the fromDate.
     */
    public Date getFromDate() {
        return fromDate;
    }

    /**
     * @param fromDate The fromDate to set.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

        /**
         * @return Returns the listGroupId.
         */
        public int getListGroupId() {
            return listGroupId;
        }

        /**
         * @param listGroupId The listGroupId to set.
         */
        public void setListGroupId(int listGroupId) {
            this.listGroupId = listGroupId;
        }

        /**
         * @return Returns the listGroupName.
         */
        public String getListGroupName() {
            return listGroupName;
        }

        /**
         * @param listGruoupName The listGroupName to set.
         */
        public void setListGroupName(String listGruoupName) {
            this.listGroupName = listGruoupName;
        }
        
    /**
     * @return Returns the listTypeId.
     */
    public int getListTypeId() {
        return listTypeId;
    }
    
    /**
     * @param listTypeId The listTypeId to set.
     */
    public void setListTypeId(int listTypeId) {
        this.listTypeId = listTypeId;
    }
    
    /**
     * @return Returns the listTypeName.
     */
    public String getListTypeName() {
        return listTypeName;
    }
    
    /**
     * @param listTypeName The listTypeName to set.
     */
    public void setListTypeName(String listTypeName) {
        this.listTypeName = listTypeName;
    }
    
    /**
     * @return Returns the literatureListId.
     */
    public int getLiteratureListId() {
        return literatureListId;
    }
    
    /**
     * @param literatureListId The literatureListId to set.
     */
    public void setLiteratureListId(int literatureListId) {
        this.literatureListId = literatureListId;
    }
    
    /**
     * @return Returns the maxNoOfHits.
     */
    public int getMaxNoOfHits() {
        return maxNoOfHits;
    }
    
    /**
     * @param maxNoOfHits The maxNoOfHits to set.
     */
    public void setMaxNoOfHits(int maxNoOfHits) {
        this.maxNoOfHits = maxNoOfHits;
    }
    
    /**
     * @return Returns the modifyDateTime.
     */
    public Date getModifyDateTime() {
        return modifyDateTime;
    }
    
    /**
     * @param modifyDateTime The modifyDateTime to set.
     */
    public void setModifyDateTime(Date modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }
    
    /**
     * @return Returns the syUserIdCreateRss.
     */
    public String getSyUserIdCreateRss() {
        return syUserIdCreateRss;
    }
    
    /**
     * @param syUserIdCreateRss The syUserIdCreateRss to set.
     */
    public void setSyUserIdCreateRss(String syUserIdCreateRss) {
        this.syUserIdCreateRss = syUserIdCreateRss;
    }
    
    /**
     * @return Returns the syUserIdModify.
     */
    public String getSyUserIdModify() {
        return syUserIdModify;
    }
    
    /**
     * @param syUserIdModify The syUserIdModify to set.
     */
    public void setSyUserIdModify(String syUserIdModify) {
        this.syUserIdModify = syUserIdModify;
    }
    
    /**
     * @return Returns the toDate.
     */
    public Date getToDate() {
        return toDate;
    }
    
    /**
     * @param toDate The toDate to set.
     */
    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
    
    /**
     * @return Returns the noOfDays.
     */
    public Integer getNoOfDays() {
        return noOfDays;
    }
    
    /**
     * @param noOfDays The noOfDays to set.
     */
    public void setNoOfDays(Integer noOfDays) {
        this.noOfDays = noOfDays;
    }
    
    /**
     * @return Returns the literatureListName.
     */
    public String getLiteratureListName() {
        return literatureListName;
    }
    
    /**
     * @param literatureListName The literatureListName to set.
     */
    public void setLiteratureListName(String literatureListName) {
        this.literatureListName = literatureListName;
    }

	public String getSyUserIdCreate() {
		return syUserIdCreate;
	}

	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}

	public int getBorrId() {
		return borrId;
	}

	public void setBorrId(int borrId) {
		this.borrId = borrId;
	}
    
}
