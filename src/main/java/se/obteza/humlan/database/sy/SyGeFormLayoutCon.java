package se.obteza.humlan.database.sy;

import java.util.Date;

/**
 * Class containing information about one syge_form_layout record.
 *
 *
 */
public class SyGeFormLayoutCon implements Cloneable {

    /**
     * Contains the layout syge_form_layout_id
     */
    private Integer LayoutIdInt = null;

    /**
     * Contains the format syge_form_id
     */
    private Integer formIdInt = null;

    /**
     * Contains the format name
     */
    private String formStr = null;

    /**
     * Contains the organization sy_ge_org_id
     */
    private Integer geOrgIdInt = null;

    /**
     * Contains the parent table
     */
    private String parentStr = null;

    /**
     * Contains the child table
     */
    private String childStr = null;

    /**
     * Contains the child_type
     */
    private String childTypeStr = null;

    /**
     * Contains the column text
     */
    private String columnTxt = null;

    /**
     * Contains the order when the information is fetched from database
     */
    private Integer sortOrderInt = null;

    /**
     * Contains the order when the information is showed to user
     */
    private Integer showOrderInt = null;

    /**
     * Contains the font name
     */
    private String fontStr = null;

    /**
     * Contains the font type
     */
    private Integer fontTypeInt = null;

    /**
     * Contains the font size
     */
    private Integer fontSizeInt = null;

    /**
     * Contains the informtion about new line
     */
    private boolean newLineBool = false;

    /**
     * Contains the field position
     */
    private Integer positionInt = null;

    /**
     * Contains the extra space after the field
     */
    private Integer spaceAfterInt = null;

    /**
     * Contains the user who created the layout.
     */
    private String createdBy = null;

    /**
     * Contains the time when the layout was created.
     */
    private Date created = null;

    /**
     * Contains the user who made the last modification of the layout.
     */
    private String modifiedBy = null;

    /**
     * Contains the time when the last modification was done.
     */
    private Date modified = null;

    /**
     * Used to clone the objects in this class.
     */
    public Object clone() {
        // Shallow copy: the Date fields are shared with the clone, so changing a Date in place
        // affects both objects.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Returning this on failure means callers would share and change the original object.
            return this;
        }
    }

    public Integer getLayoutIdInt() {
        return LayoutIdInt;
    }

    public void setLayoutIdInt(Integer pLayoutIdInt) {
        LayoutIdInt = pLayoutIdInt;
    }

    public Integer getFormIdInt() {
        return formIdInt;
    }

    public void setFormIdInt(Integer pFormIdInt) {
        formIdInt = pFormIdInt;
    }

    public String getFormStr() {
        return formStr;
    }

    public void setFormStr(String pFormStr) {
        formStr = pFormStr;
    }

    public Integer getGeOrgIdInt() {
        return geOrgIdInt;
    }

    public void setGeOrgIdInt(Integer pGeOrgIdInt) {
        geOrgIdInt = pGeOrgIdInt;
    }

    public String getParentStr() {
        return parentStr;
    }

    public void setParentStr(String pParentStr) {
        parentStr = pParentStr;
    }

    public String getChildStr() {
        return childStr;
    }

    public void setChildStr(String pChildStr) {
        childStr = pChildStr;
    }

    public String getChildTypeStr() {
        return childTypeStr;
    }

    public void setChildTypeStr(String pChildTypeStr) {
        childTypeStr = pChildTypeStr;
    }

    public String getColumnTxt() {
        return columnTxt;
    }

    public void setColumnTxt(String pColumnTxt) {
        columnTxt = pColumnTxt;
    }

    public Integer getSortOrderInt() {
        return sortOrderInt;
    }

    public void setSortOrderInt(Integer pSortOrderInt) {
        sortOrderInt = pSortOrderInt;
    }

    public Integer getShowOrderInt() {
        return showOrderInt;
    }

    public void setShowOrderInt(Integer pShowOrderInt) {
        showOrderInt = pShowOrderInt;
    }

    public String getFontStr() {
        return fontStr;
    }

    public void setFontStr(String pFontStr) {
        fontStr = pFontStr;
    }

    public Integer getFontTypeInt() {
        return fontTypeInt;
    }

    public void setFontTypeInt(Integer pFontTypeInt) {
        fontTypeInt = pFontTypeInt;
    }

    public Integer getFontSizeInt() {
        return fontSizeInt;
    }

    public void setFontSizeInt(Integer pFontSizeInt) {
        fontSizeInt = pFontSizeInt;
    }

    /**
     * Defaults to false when never set, unlike the other fields, which default to null.
     */
    public boolean isNewLineBool() {
        return newLineBool;
    }

    public void setNewLineBool(boolean pNewLineBool) {
        newLineBool = pNewLineBool;
    }

    public Integer getPositionInt() {
        return positionInt;
    }

    public void setPositionInt(Integer pPositionInt) {
        positionInt = pPositionInt;
    }

    public Integer getSpaceAfterInt() {
        return spaceAfterInt;
    }

    public void setSpaceAfterInt(Integer pSpaceAfterInt) {
        spaceAfterInt = pSpaceAfterInt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String pCreatedBy) {
        createdBy = pCreatedBy;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date pCreated) {
        created = pCreated;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String pModifiedBy) {
        modifiedBy = pModifiedBy;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date pModified) {
        modified = pModified;
    }
}
