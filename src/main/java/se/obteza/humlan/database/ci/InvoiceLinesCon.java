package se.obteza.humlan.database.ci;

import java.io.Serializable;

/**
 * Serializable lets instances be serialized, and clone gives a shallow copy.
 */
public class InvoiceLinesCon implements Cloneable, Serializable {

    public Integer invoiceLineId;
    public String itemIdentification;
    public String description;
    public String note;
    /**
     * Stored as a Double, so it can be null and can hold fractional amounts.
     */
    public Double amount;
    public String ill;

    /**
     * The clone method returns a shallow clone of this InvoiceLinesCon
     * Object.
     *
     * @return the shallow clone of this InvoiceLinesCon Object.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            //this shouldn't happen, since we are Cloneable
            return this;
        }
    }

}
