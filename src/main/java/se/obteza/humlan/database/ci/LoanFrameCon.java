/*
 * Plain holder of borrower figures with public fields and no methods; the int fields default to 0
 * and the booleans to false, while the object fields start as null.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class LoanFrameCon {

    public Integer borrIdInt;
    public String surnameStr;
    public String firstNameStr;
    public Date lastLoanDate;
    public String borrCatNameStr;
    public String borrGrpNameStr;
    public int currLoansint;
    public int dueLoansint;
    public int alertIdint;
    public int redAlertInt;
    public Double debtDbl;
    public String ageGrpNameStr;
    public boolean ageGrpAlertbool;
    public boolean acctValidbool;
    public boolean caughtbool;
    public boolean messageAlertBool;
    public boolean pinCodeExistsbool;
    public String emailAddrStr;
}
