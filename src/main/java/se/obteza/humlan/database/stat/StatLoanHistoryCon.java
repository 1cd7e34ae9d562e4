/*
 * A bean holding one loan event of a copy: where and when it was lent and where and when it came
 * back.
 */
package se.obteza.humlan.database.stat;

import java.util.Date;

public class StatLoanHistoryCon {
    private String loanUnitName;
    /**
     * Holds the Timestamp set by StatLoanHistory, and the getter returns that same object rather
     * than a copy.
     */
    private Date loanDateTime;
    private String returnUnitName;
    /**
     * Set from return_datetime, so it is null if the cursor gives no return time.
     */
    private Date returnDateTime;

    public String getLoanUnitName() {
        return loanUnitName;
    }

    public void setLoanUnitName(String loanUnitName) {
        this.loanUnitName = loanUnitName;
    }

    public Date getLoanDateTime() {
        return loanDateTime;
    }

    public void setLoanDateTime(Date loanDateTime) {
        this.loanDateTime = loanDateTime;
    }

    public String getReturnUnitName() {
        return returnUnitName;
    }

    public void setReturnUnitName(String returnUnitName) {
        this.returnUnitName = returnUnitName;
    }

    public Date getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(Date returnDateTime) {
        this.returnDateTime = returnDateTime;
    }
}
