/*
 * Holds the input of one booking as mutable properties: the borrower, responsible and delivering
 * organisation ids, per-item CaBookingTypeCon entries, title and copy id lists, a from/to date
 * window, several flags, a message, a debt id and message, and a serial booking id. Nothing here
 * validates or links the fields. Each getter returns exactly what its setter stored, and unset
 * fields stay at false, 0 or null.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * CaBookingCon holds the data of a single booking.
 *
 */
public class CaBookingCon implements Cloneable {

    /**
     * Typed as ArrayList rather than List, so setBookingTypeCon only accepts an ArrayList.
     */
    private ArrayList<CaBookingTypeCon> bookingTypeCon;
    private Integer borrIdInt;
    private Integer respOrgIdInt;
    private Integer delOrgIdInt;
    private String remarkStr;
    private List<String> titleIdList;
    private List<String> copyIdList;
    private boolean catchFirst;
    private boolean catchAll;
    private boolean catchRes;
    /**
     * Dates are stored by reference; changing the Date object after setFromDate or setToDate also
     * changes this booking.
     */
    private Date fromDate;
    private Date toDate;
    private boolean global;
    /**
     * A primitive int, so it reads as 0 until set; it cannot be null like the Integer ids.
     */
    private int exceptionInt;
    private boolean check;
    private boolean titleres;
    private String messageStr;
    private Integer debtIdInt;
    private String debtMsg;
    private boolean skipCheckBorrCat;
    /**
     * An Integer that stays null until set.
     */
    private Integer caSerialBookingId;


    /**
     * Object.clone gives a shallow copy: the clone shares the same ArrayList, title and copy id
     * lists and Date objects, so mutating one of them through either object shows in both, while
     * calling a setter on one does not affect the other. Since the class implements Cloneable,
     * Object.clone does not throw here.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this; // impossible!
        }
    }


    public ArrayList<CaBookingTypeCon> getBookingTypeCon() {
        return bookingTypeCon;
    }

    public void setBookingTypeCon(ArrayList<CaBookingTypeCon> bookingTypeCon) {
        this.bookingTypeCon = bookingTypeCon;
    }

    public Integer getBorrIdInt() {
        return borrIdInt;
    }

    public void setBorrIdInt(Integer borrIdInt) {
        this.borrIdInt = borrIdInt;
    }

    public Integer getRespOrgIdInt() {
        return respOrgIdInt;
    }

    public void setRespOrgIdInt(Integer respOrgIdInt) {
        this.respOrgIdInt = respOrgIdInt;
    }

    public Integer getDelOrgIdInt() {
        return delOrgIdInt;
    }

    public void setDelOrgIdInt(Integer delOrgIdInt) {
        this.delOrgIdInt = delOrgIdInt;
    }

    public String getRemarkStr() {
        return remarkStr;
    }

    public void setRemarkStr(String remarkStr) {
        this.remarkStr = remarkStr;
    }

    /**
     * The stored list itself is returned, not a copy, so adding to or removing from it changes
     * this booking.
     */
    public List<String> getTitleIdList() {
        return titleIdList;
    }

    public void setTitleIdList(List<String> titleIdList) {
        this.titleIdList = titleIdList;
    }

    public List<String> getCopyIdList() {
        return copyIdList;
    }

    public void setCopyIdList(List<String> copyIdList) {
        this.copyIdList = copyIdList;
    }

    public boolean isCatchFirst() {
        return catchFirst;
    }

    public void setCatchFirst(boolean catchFirst) {
        this.catchFirst = catchFirst;
    }

    public boolean isCatchAll() {
        return catchAll;
    }

    public void setCatchAll(boolean catchAll) {
        this.catchAll = catchAll;
    }

    public boolean isCatchRes() {
        return catchRes;
    }

    public void setCatchRes(boolean catchRes) {
        this.catchRes = catchRes;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public int getExceptionInt() {
        return exceptionInt;
    }

    public void setExceptionInt(int exceptionInt) {
        this.exceptionInt = exceptionInt;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isTitleres() {
        return titleres;
    }

    public void setTitleres(boolean titleres) {
        this.titleres = titleres;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public Integer getDebtIdInt() {
        return debtIdInt;
    }

    public void setDebtIdInt(Integer debtIdInt) {
        this.debtIdInt = debtIdInt;
    }

    public String getDebtMsg() {
        return debtMsg;
    }

    public void setDebtMsg(String debtMsg) {
        this.debtMsg = debtMsg;
    }

    public boolean isSkipCheckBorrCat() {
        return skipCheckBorrCat;
    }

    public void setSkipCheckBorrCat(boolean skipCheckBorrCat) {
        this.skipCheckBorrCat = skipCheckBorrCat;
    }

    public Integer getCaSerialBookingId() {
        return caSerialBookingId;
    }

    public void setCaSerialBookingId(Integer caSerialBookingId) {
        this.caSerialBookingId = caSerialBookingId;
    }
}
