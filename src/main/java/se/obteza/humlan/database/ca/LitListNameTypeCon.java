package se.obteza.humlan.database.ca;

/**
 * Container class holding the id and name of a literature list.
 */
public class LitListNameTypeCon implements Cloneable {
	/**
	 * Both fields are immutable or primitive, so the shallow clone from Object.clone is enough.
	 */
	private int literatureListId;
	private String literatureListName;
	
	/**
     * @return Returns the literatureListId.
     */
    public int getLiteratureListId() {
        return literatureListId;
    }
    
    /**
     * @param listTypeId The literatureListId to set.
     */
    public void setLiteratureListId(int listTypeId) {
        this.literatureListId = listTypeId;
    }
    
    /**
     * @return Returns the name.
     */
    public String getLiteratureListName() {
        return literatureListName;
    }
    
    /**
     * @param name The name to set.
     */
    public void setLiteratureListName(String name) {
        this.literatureListName = name;
    }
    
    /**
     * The class implements Cloneable, so super.clone cannot throw here. The catch only satisfies
     * the checked exception.
     */
    @Override
    public Object clone() {
        try{
            LitListNameTypeCon clone =(LitListNameTypeCon)super.clone();
            return clone;
        } catch(CloneNotSupportedException e){
           // This should never happen
            throw new RuntimeException(e);
        }
    }
}
