package se.obteza.humlan.database.pe;

/**
 * Plain public-field holder for one type 2 record; clone gives a shallow copy.
 */
public class Stat2Con implements Cloneable {
   public int idint;
   public String nameStr;
   public String descrStr;
   
   // Optional data can be set outside the class.
   public String createdStr;
   public String modifiedStr;
   
   public Object clone() {
      try {
         return super.clone();
      } 
      catch (CloneNotSupportedException e) { 
    	  // Cannot happen since the class implements Cloneable; returning this is only a fallback.
    	  return this; 
      }
   }   
}
