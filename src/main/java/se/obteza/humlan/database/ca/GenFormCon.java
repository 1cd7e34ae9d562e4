package se.obteza.humlan.database.ca;

/**
 * The class <code>GenFormCon</code> is used to transfer info
 * regarding a Form template to/from the database.
 *
 */
public class GenFormCon implements Cloneable {

   /**
    * The ID of the Form template.
    */
   public Integer idInt;

   /**
    * Name of the Form template.
    */
   public String nameStr;

   /**
    * Description of the Form template.
    */
   public String descStr;

   /**
    * True when the Form template is visible.
    */
   public boolean visiblebool;

   /**
    * True when the texts of the Form template are language text keys.
    */
   public boolean useGeLaTxtKey;

   /**
    * Shallow copy; the fields are immutable, so the copy can be changed independently.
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
    * Declared after clone but copied by it all the same, since Object.clone copies every field,
    * whatever its position in the class.
    */
   public String createdStr;
   public String modifiedStr;
}
