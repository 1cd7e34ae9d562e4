/*
 * Holds one statistics template: its ID, name and type, its column and group-by lists both as raw
 * comma-separated strings and as ID→name tables, the location flag, the public flag and formatted
 * creation and modification text.
 */
package se.obteza.humlan.database.stat;

import se.obteza.humlan.util.OrderedTable;

public class StTemplateCon implements Cloneable {
    
   public Integer idInt = null;                // Database ID
   public String  nameStr;                     // Template profile name

   @Override
   public Object clone() {
     try{
         // Object.clone is shallow, so a clone shares columnOrdTab and groupByOrdTab with the
         // original, and changing one changes the other.
         return super.clone();
     }
     catch(CloneNotSupportedException exception) {
         throw new RuntimeException(exception);
     }
   }
   
   /**
    * Read from the cursor by StTemplate.getAll and sent on insert; update does not send it.
    */
   public Integer typeIdInt;
   public String  typeNameStr;
   
   // Column part.
   public OrderedTable<String, String> columnOrdTab = new OrderedTable<String, String>();
   public String columnNameStr; // Comma separated names
   public String columnIdStr;   // Comma separated IDs
   
   // Group by part.
   public OrderedTable<String, String> groupByOrdTab = new OrderedTable<String, String>();
   public String groupByNameStr;
   public String groupByIdStr;
   
   /**
    * Set by getAll when the group-by IDs contain one of StTemplate's location codes.
    */
   public boolean locMarcbool;
   public boolean publicbool;
   
   /**
    * Empty by default so a container built in code has display text before it is filled from the
    * database.
    */
   public String createdStr     = "";
   public String modifiedStr    = "";
   
}
