/*
 * Holds the state of one Swish payment as plain private fields with a getter and setter pair each,
 * and no logic of its own. It records the payee payment reference, the total amount, the HTTP
 * status and its text, the Swish status and its text, and the created and modified times.
 */
package se.obteza.humlan.database.ci;

public class SwishPaymentCon {


  private String payeePaymentRef;
  /**
   * A nullable wrapper, so an amount that was never set stays null rather than 0.
   */
  private Double totalAmount;
  private String httpStatus;
  private String httpStatusTxt;
  private String swishStatus;
  private String swishStatusTxt;
  /**
   * Created and modified times are kept as strings; nothing here parses or checks them.
   */
  private String createdStr;
  private String modifiedStr;


  public SwishPaymentCon() {
  }


  public String getPayeePaymentRef() {
    return payeePaymentRef;
  }


  public void setPayeePaymentRef(String payeePaymentRef) {
    this.payeePaymentRef = payeePaymentRef;
  }


  public Double getTotalAmount() {
    return totalAmount;
  }


  public void setTotalAmount(Double totalAmount) {
    this.totalAmount = totalAmount;
  }


  public String getHttpStatus() {
    return httpStatus;
  }


  public void setHttpStatus(String httpStatus) {
    this.httpStatus = httpStatus;
  }


  public String getHttpStatusTxt() {
    return httpStatusTxt;
  }


  public void setHttpStatusTxt(String httpStatusTxt) {
    this.httpStatusTxt = httpStatusTxt;
  }


  public String getSwishStatus() {
    return swishStatus;
  }


  public void setSwishStatus(String swishStatus) {
    this.swishStatus = swishStatus;
  }


  public String getSwishStatusTxt() {
    return swishStatusTxt;
  }


  public void setSwishStatusTxt(String swishStatusTxt) {
    this.swishStatusTxt = swishStatusTxt;
  }


  public String getCreatedStr() {
    return createdStr;
  }


  public void setCreatedStr(String createdStr) {
    this.createdStr = createdStr;
  }


  public String getModifiedStr() {
    return modifiedStr;
  }


  public void setModifiedStr(String modifiedStr) {
    this.modifiedStr = modifiedStr;
  }

}
