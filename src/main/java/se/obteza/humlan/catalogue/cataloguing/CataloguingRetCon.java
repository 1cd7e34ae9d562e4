package se.obteza.humlan.catalogue.cataloguing;

import java.util.List;

import se.obteza.humlan.database.sy.SyErrorLogCon;

/**
 * Title: CataloguingRetCon Description: Used when real saving a record
 */
public class CataloguingRetCon {

   /**
    * Variables
    */
   private Integer caCatalogRecordId; // the id for the saved record
   /**
    * Like the other fields this starts out null; nothing in this class sets a default.
    */
   private Integer catalogOaiId;
   /**
    * Can be null when no list has been set.
    */
   private List<SyErrorLogCon> catErrorList; // the list of possible errors
                                             // from catalog module

   /**
    * Constructor
    */
   public CataloguingRetCon() {

   }

   /**
    * Get caCatalogRecordId
    * 
    * @return
    */
   public Integer getCaCatalogRecordId() {
      return caCatalogRecordId;
   }

   /**
    * Set caCatalogRecordId
    * 
    * @param caCatalogRecordId
    */
   public void setCaCatalogRecordId(Integer caCatalogRecordId) {
      this.caCatalogRecordId = caCatalogRecordId;
   }
   
   /**
    * get catalogOaiId
    * @return
    */
   public Integer getCatalogOaiId() {
      return catalogOaiId;
   }

   /**
    * set catalogOaiId
    * @param catalogOaiId
    */
   public void setCatalogOaiId(Integer catalogOaiId) {
      this.catalogOaiId = catalogOaiId;
   }

   /**
    * Get catErrorList
    * 
    * @return
    */
   public List<SyErrorLogCon> getCatErrorList() {
      return catErrorList;
   }

   /**
    * Set catErrorList
    * 
    * @param catErrorList
    */
   public void setCatErrorList(List<SyErrorLogCon> catErrorList) {
      this.catErrorList = catErrorList;
   }
}
