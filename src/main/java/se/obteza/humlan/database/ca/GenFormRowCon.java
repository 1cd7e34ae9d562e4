package se.obteza.humlan.database.ca;

/**
 * The class <code>GenFormRowCon</code> is used to transfer info
 * regarding a Form template row to/from the database.
 *
 */
public class GenFormRowCon implements Cloneable {

   /**
    * The ID of the Form template which this row belong to.
    */
   public Integer genFormIdInt;

   /**
    * The ID of the Form template row.
    */
   public Integer idInt;

   /**
    * Row ID
    */
   public Integer orderInt;

   /**
    * Text/Code to set before prefix code.
    */
   public String beforePfCodeStr;

   /**
    * Prefix code for this row.
    */
   public String fieldCodeStr;

   /**
    * First indicator.
    */
   public String ind1Str;

   /**
    * Second indicator.
    */
   public String ind2Str;

   /**
    * Alternate field code.
    */
   public String altFieldCodeStr;

   /**
    * Group.
    */
   public Integer groupInt;

   /**
    * New row code.
    */
   public String newRowStr;

   /**
    * Value for this prefix code. Not a part of info from database, only used locally.
    */
   public String dataStr;

   /**
    * Edit mode for this row.
    */
   public Integer editMethodInt;

   /**
    * Prefix code info for this row.
    */
   public String pfCodeInfoStr;

   /**
    * Shallow copy; the Integer and String fields are immutable, so the copy can be changed
    * independently.
    */
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         // Unreachable while the class implements Cloneable; the fallback returns the same
         // instance, not a copy.
         return this;
      }
   }

   /**
    * Start as "" so an object not read from the database still has displayable create and modify
    * info.
    */
   public String createdStr = "";
   public String modifiedStr = "";
}
