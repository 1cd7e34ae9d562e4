/*
 * Holds a catalog id and a purchase id, set in the constructor and read through getters; either
 * may be null.
 */
package se.obteza.humlan.database.ac;

public class AcPurchaseRec {

    Integer catalogId = null;
    Integer purchaseId = null;

    public AcPurchaseRec(Integer catalogId, Integer purchaseId) {
	this.catalogId = catalogId;
	this.purchaseId = purchaseId;
    }

    public Integer getCatalogId() {
	return catalogId;
    }

    public Integer getPurchaseId() {
	return purchaseId;
    }
}
