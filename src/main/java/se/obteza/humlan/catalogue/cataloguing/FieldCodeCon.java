package se.obteza.humlan.catalogue.cataloguing;

/**
 * Holds the fields of one template field code. The marcDesc is what is displayed wherever the
 * object is shown as text.
 */
public class FieldCodeCon {

   /**
    * Variables
    */
   private Integer caTemplateFieldId;
   private String fieldCode;
   private String marcDesc;
   private String marcFieldConceptId;

   /**
    * Gets the MarcFieldConceptId
    */
   public String getMarcFieldConceptId() {
      return marcFieldConceptId;
   }

   /**
    * Sets the MarcFieldConceptId
    */
   public void setMarcFieldConceptId(String marcFieldConceptId) {
      this.marcFieldConceptId = marcFieldConceptId;
   }

   /**
    * Gets the fieldCode
    */
   public String getFieldCode() {
      return this.fieldCode;
   }

   /**
    * Sets the fieldCode
    */
   public void setFieldCode(String fieldCode) {
      this.fieldCode = fieldCode;
   }

   /**
    * Get the marcDesc
    */
   public String getMarcDesc() {
      return marcDesc;
   }

   /**
    * Sets the marcDesc
    */
   public void setMarcDesc(String marcDesc) {
      this.marcDesc = marcDesc;
   }

   /**
    * Gets the CaTemplateFieldId
    */
   public Integer getCaTemplateFieldId() {
      return caTemplateFieldId;
   }

   /**
    * Sets the CaTemplateFieldId
    */
   public void setCaTemplateFieldId(Integer caTemplateFieldId) {
      this.caTemplateFieldId = caTemplateFieldId;
   }

   @Override
   public String toString() {
      // Returns null when marcDesc has not been set.
      return marcDesc;
   }
}
