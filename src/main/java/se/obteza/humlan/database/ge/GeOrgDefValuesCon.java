/*
 * Plain data holder whose public fields callers read and write directly, with no methods or
 * checks.
 */
package se.obteza.humlan.database.ge;

public class GeOrgDefValuesCon {

   public Integer orgIdInt;
   public String  borrTypeStr;
   /**
    * Primitive, so it starts as false and can never be null, while every other field starts as
    * null.
    */
   public boolean sparUpdatebool;
   public Integer acctValidDaysInt;
   public Integer borrCardValidDaysInt;
   public Integer borrAddrActiveDaysInt;
   public Integer borrCatIdInt;
   public Integer borrGrpIdInt;
   public Integer addrPlaceIdInt;
   public Integer phoneTypeIdInt;
   public Integer countryIdInt;
}
