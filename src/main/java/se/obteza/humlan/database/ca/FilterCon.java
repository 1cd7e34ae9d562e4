/*
 * Holds one search filter as Filter.getAllFilters builds it from a database row, plus the table of
 * OPAC users linked to that filter. It also gives accessors and a shallow copy.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

import se.obteza.humlan.util.OrderedTable;

/*
 * A class for the FilterSearch rsp.
 */
public class FilterCon implements Cloneable {
    /**
     * An Integer rather than an int, so it stays null until set. Filter.insert does not read it
     * and returns the new id instead.
     */
    private Integer caSearchFilterId;
    private String name;
    private String cclQuery;
    private boolean opac;
    private boolean staff;
    /**
     * Filled from Filter.getAllForFilter and keyed by ca_filter_user_id rather than by user id.
     */
    private OrderedTable<Integer,CaUserFilterCon> opacUsers;
    private Date createDateTime;
    private Date modifyDateTime;
    private String userIdCreate;
    private String userIdModify;
    
    public Object clone () {
        try {
            // Shallow copy: the clone shares opacUsers and both Date objects with the original.
            // Since Date is mutable, changing a Date or the user table through one copy changes
            // the other.
            FilterCon clone = (FilterCon)super.clone ();
            return clone;
        }
        catch (CloneNotSupportedException e) {
            // Shouldn't happen
            throw new RuntimeException (e);
        }
    }

	public Integer getCaSearchFilterId() {
		return caSearchFilterId;
	}

	public void setCaSearchFilterId(Integer caSearchFilterId) {
		this.caSearchFilterId = caSearchFilterId;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOpac() {
		return opac;
	}

	public void setOpac(boolean opac) {
		this.opac = opac;
	}

	public boolean isStaff() {
		return staff;
	}

	public void setStaff(boolean staff) {
		this.staff = staff;
    }

	public OrderedTable<Integer, CaUserFilterCon> getOpacUsers() {
        return opacUsers;
	}

	public void setOpacUsers(OrderedTable<Integer, CaUserFilterCon> users) {
        opacUsers = users;
	}

	public Date getModifyDateTime() {
		return modifyDateTime;
	}

	/**
	 * Sets modifyDateTime, which Filter.getAllFilters fills from the modify_datetime column.
	 */
	public void setModifyDateTime(Date updateDateTime) {
		this.modifyDateTime = updateDateTime;
	}

	public String getUserIdCreate() {
		return userIdCreate;
	}

	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}

	public String getUserIdModify() {
		return userIdModify;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}

	public String getCclQuery() {
		return cclQuery;
	}

	public void setCclQuery(String cclQuery) {
		this.cclQuery = cclQuery;
	}
}
