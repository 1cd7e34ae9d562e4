package se.obteza.humlan.database.ca;

/**
 * Plain holder for one copy type row; clone is a shallow copy of the three fields.
 */
public class MCopyAllTypesCon implements Cloneable {
   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         // This should never happen because this class implements Cloneable.
         return this; // If not return this!
      }
   }
	
	public Integer caCopyTypeId = null;
	public String name = null;
	public String code = null;
}
