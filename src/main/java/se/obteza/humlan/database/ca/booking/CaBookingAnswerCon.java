/*
 * Holds the reply to a booking request: a list of per-item CaBookingTypeCon answers plus one debt
 * id and message. toString prints all three fields, and the list is rendered through each
 * element's own toString.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.List;

public class CaBookingAnswerCon {

    private List<CaBookingTypeCon> bookingTypeAnswer;
    private Integer debtId;
    private String debtMsg;

    public List<CaBookingTypeCon> getBookingTypeAnswer() {
        return bookingTypeAnswer;
    }

    public void setBookingTypeAnswer(List<CaBookingTypeCon> bookingTypeAnswer) {
        this.bookingTypeAnswer = bookingTypeAnswer;
    }

    public Integer getDebtId() {
        return debtId;
    }

    public void setDebtId(Integer debtId) {
        this.debtId = debtId;
    }

    public String getDebtMsg() {
        return debtMsg;
    }

    public void setDebtMsg(String debtMsg) {
        this.debtMsg = debtMsg;
    }

    @Override
    public String toString() {
        return "CaBookingAnswerCon{" +
                "bookingTypeAnswer=" + bookingTypeAnswer +
                ", debtId=" + debtId +
                ", debtMsg='" + debtMsg + '\'' +
                '}';
    }
}
