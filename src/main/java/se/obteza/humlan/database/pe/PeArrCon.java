package se.obteza.humlan.database.pe;

import java.util.Date;

public class PeArrCon implements Cloneable {


	  public Integer releaseIdInt;
	  public String releaseNameStr;
	  public Date releaseDate;
	  public Date actArrDate;
	  public int arrivalStatus;
	  public boolean reminderbool; // true if needs reminder

	  /**
	   * Skapar och returnerar en kopia av detta objekt.
	   * <p>
	   * Det returnerade objektet skall inte vara samma objekt, men den skall innehålla en lika klass av objekt.
	   * @return en kopia av detta objekt
	   */
	  public Object clone(){
	   // This is a shallow copy. The two Date fields are mutable and stay shared with the
	   // original.
	   try{
	  	return super.clone();
	   }catch(CloneNotSupportedException e){
	      return this;
	   }
	  }

}
