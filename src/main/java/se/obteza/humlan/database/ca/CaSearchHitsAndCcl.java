/*
 * Carries the result of a catalogue search between callers: a hit count, a fuzzy hit count, the
 * CCL query string and the hits as a JDBC array, through plain getters and setters with no checks.
 */
package se.obteza.humlan.database.ca;

public class CaSearchHitsAndCcl{
	private int noOfHits;
	private int noOfHitsFuzzy;
	private String cclQuery;
	private java.sql.Array hitList;

  public String getCclQuery(){
    return cclQuery;
  }
  public void setCclQuery(String cclQuery){
    this.cclQuery=cclQuery;
  }
  public int getNoOfHits(){
    return noOfHits;
  }
  public void setNoOfHits(int noOfHits){
    this.noOfHits=noOfHits;
  }
  public int getNoOfHitsFuzzy(){
    return this.noOfHitsFuzzy;
  }
  public void setNoOfHitsFuzzy(int noOfHitsFuzzy){
    this.noOfHitsFuzzy=noOfHitsFuzzy;
  }
  public java.sql.Array getHitListArray(){
    return this.hitList;
  }
  public void setHitListArray(java.sql.Array hitList){
    this.hitList=hitList;
  }
}
