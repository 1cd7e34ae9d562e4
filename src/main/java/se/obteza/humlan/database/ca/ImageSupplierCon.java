package se.obteza.humlan.database.ca;

/**
 * The class <code>ImageSupplierCon</code> is used to transfer info
 * about an image supplier to/from the database.
 *
 */
public class ImageSupplierCon implements Cloneable {

   /**
    * Shallow copy; every field is immutable or primitive, so the clone is independent.
    */
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return this;
      }
   }
   public Integer caImageSupplierIdInt = null;
   public String nameStr = "";
   /**
    * URLs stay null when unset, while the name starts as "".
    */
   public String imageUrl = null;
   public String searchUrl = null;
   public Integer marcIdInt = null;
   public Integer marcIdDetailInt = null;
   /**
    * 0 here matches the value getAll assigns for a NULL search order.
    */
   public int searchOrder = 0;
   public boolean activatedbool = false;
   public String createdStr = "";
   public String modifiedStr = "";
}
