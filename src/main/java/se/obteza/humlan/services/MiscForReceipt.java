/*
 * Builds the printable text for each field of a receipt layout from a field key, choosing per key
 * between fixed label strings, borrower or reservation values, loan and booking row values, debt
 * amounts and the organisation's address data. Five lookup methods each pick a result from the
 * key: four use a switch and the booking lookup uses an if. Each returns an empty string for keys
 * it does not know, although matched keys can still yield null. Borrower-style fields are built as
 * a label, a separator and the value when the value is present, otherwise the label alone. The
 * organisation address helper is shared by three of the lookups. Three predicates decide, from a
 * layout element's parent and child keys, whether that element belongs to the repeated part of a
 * loan, booking or paid group rather than to its fixed header labels.
 */
package se.obteza.humlan.services;

import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ci.BookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.DebtReciptCon;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Helper methods returning the text to print for the fields of a receipt.
 */
public class MiscForReceipt {

    /* log4j */
    /**
     * instance of Logger class
     */
    private static Logger logger = Logger.getLogger(MiscForReceipt.class);

    /**
     * getTextToPrint : This method takes the textfileld
     * to print as arguments to return attached string
     *
     */
    static String getTextToPrint(String fildKey, ReceiptCon txtForShortReceipt,
            Vector<PrintTransCon> data, BorrReceiptCon borrReceiptCon,
            GeAddrCon geAddrCon) {

        // Every branch below assigns this, but the result can still be null when the chosen source
        // field, such as a label string or an organisation value, is null.
        String textToPrint; // as a return string

        // A null fildKey throws NullPointerException here, because a String switch calls hashCode
        // on the key; keys are matched exactly and case-sensitively.
        switch (fildKey) {

            case "text1":
                textToPrint = txtForShortReceipt.text1Str;
                break;

            case "text2":
                textToPrint = txtForShortReceipt.text2Str;
                break;

            case "print_date":
                textToPrint = GlobalInfo.getDateString();
                break;

            // Borrower fields follow one pattern: the label alone when borrReceiptCon or its value
            // is null, otherwise label, a space and the value; e.g. label "Card" and id 123 give
            // "Card 123".
            case "ci_borr_id":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrId() != null)) {
                    textToPrint = txtForShortReceipt.lbl_borrIdStr
                            + " " + borrReceiptCon.getBorrId().toString();

                } else {
                    textToPrint = txtForShortReceipt.lbl_borrIdStr;
                }
                break;

            // Unlike the other borrower fields, the name is gated on the borrower id rather than
            // on the name itself and carries no label, so a missing borrower yields an empty
            // string while a present borrower with a null name yields null.
            case "name":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrId() != null)) {
                    textToPrint = borrReceiptCon.getName();
                } else {
                    textToPrint = "";
                }
                break;

            // The address goes on its own line under the label, joined by a newline rather than a
            // space, so this field prints as two lines when an address exists.
            case "address":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrAddress() != null)) {

                    StringBuilder sb = new StringBuilder();
                    sb.append(txtForShortReceipt.lbl_addressStr);
                    sb.append("\n");
                    sb.append(borrReceiptCon.getBorrAddress());
                    textToPrint = sb.toString();

                } else {
                    textToPrint = txtForShortReceipt.lbl_addressStr;
                }
                break;

            case "phone":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrPhone() != null)) {
                    textToPrint = txtForShortReceipt.lbl_tel_noStr
                            + " " + borrReceiptCon.getBorrPhone();
                } else {
                    textToPrint = txtForShortReceipt.lbl_tel_noStr;
                }
                break;

            case "so_sec_no":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getSocSecNo() != null)) {
                    textToPrint = txtForShortReceipt.lbl_soc_sec_noStr
                            + " " + borrReceiptCon.getSocSecNo();
                } else {
                    textToPrint = txtForShortReceipt.lbl_soc_sec_noStr;
                }
                break;

            case "email":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrEmail() != null)) {
                    textToPrint = txtForShortReceipt.lbl_emailStr
                            + " " + borrReceiptCon.getBorrEmail();
                } else {
                    textToPrint = txtForShortReceipt.lbl_emailStr;
                }
                break;

            case "category":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrCatName() != null)) {
                    textToPrint = txtForShortReceipt.lbl_borr_catStr
                            + " " + borrReceiptCon.getBorrCatName();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_catStr;
                }
                break;

            case "group":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrGrpName() != null)) {
                    textToPrint = txtForShortReceipt.lbl_borr_grpStr
                            + " " + borrReceiptCon.getBorrGrpName();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_grpStr;
                }
                break;

            case "extra1":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrExtra1() != null)) {
                    textToPrint = txtForShortReceipt.lbl_borr_extra1Str
                            + " " + borrReceiptCon.getBorrExtra1();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_extra1Str;
                }
                break;

            case "extra2":
                if ((borrReceiptCon != null)
                        && (borrReceiptCon.getBorrExtra2() != null)) {
                    textToPrint = txtForShortReceipt.lbl_borr_extra2Str
                            + " " + borrReceiptCon.getBorrExtra2();
                } else {
                    textToPrint = txtForShortReceipt.lbl_borr_extra2Str;
                }
                break;

            // The header and column-label keys below return fixed text from txtForShortReceipt;
            // loan_header, loan_label, due_datetime_label and debt_amount_label are exactly the
            // loan_group children that isLoanGroupLoop excludes.
            case "loan_header":
                textToPrint = txtForShortReceipt.lbl_booksAtHomeStr;
                break;

            case "booking_header":
                textToPrint = txtForShortReceipt.lbl_bookingStr;
                break;

            // The asterisk here matches the "* " prefix that getBookingTextToPrint puts on titles
            // with a booking date; e.g. a header text "Ready" prints as "(* = Ready)".
            case "booking_label":
                textToPrint = "(* = "
                        + txtForShortReceipt.msg_collectHeaderStr + ")";
                break;

            case "loan_label":
                textToPrint = txtForShortReceipt.head_main_entryStr;
                break;

            case "due_datetime_label":
                textToPrint = txtForShortReceipt.head_due_dateStr;
                break;

            case "debt_amount_label":
                textToPrint = txtForShortReceipt.head_debtStr;
                break;

            // The count is appended straight after the label with no space, so the label text must
            // carry its own separator; with three entries in data and label "Copies: " the result
            // is "Copies: 3". data must be non-null for this key.
            case "nof_loan":
                textToPrint = txtForShortReceipt.lbl_nof_copiesStr
                        + Integer.toString(data.size());
                break;

            case "text3":
                textToPrint = txtForShortReceipt.text3Str;
                break;

            case "debt_header":
                textToPrint = txtForShortReceipt.lbl_debtStr;
                break;

            // This prints the receipt's debt text from txtForShortReceipt, unlike debt_amount in
            // getLoanTextToPrint, which prints one row's debt.
            case "debt_amount":
                textToPrint = txtForShortReceipt.debtStr;
                break;

            // The ge_org_* keys read geAddrCon directly, so it must be non-null whenever the
            // layout contains one of them; no other key in this method touches it.
            case "ge_org_name":
                textToPrint = geAddrCon.nameStr;
                break;

            // The result can be null, because getGeOrgAddressStr returns null when address, zip
            // and city are all null.
            case "ge_org_address":
                /*
                 Complete field with line break
                 */
                textToPrint = getGeOrgAddressStr(geAddrCon);

                break;

            case "ge_org_phone":
                textToPrint = geAddrCon.telStr;
                break;

            case "ge_org_email":
                textToPrint = geAddrCon.emailStr;
                break;

            case "ge_org_info":
                textToPrint = geAddrCon.info;
                break;

            // Unknown keys print nothing rather than failing, so a layout element with an
            // unsupported key yields an empty string.
            default:
                textToPrint = "";
                break;

        }

        return textToPrint;
    }

    /**
     *
     * getReservationTextToPrint : This method takes the reservation
     * textfileld to print as arguments to return attached string
     *
     */
    static String getReservationTextToPrint(String fildKey,
            ReservationCon reservationCon, GeAddrCon geAddrCon) {

        // Starting from an empty string matters: the sequence and ill_cost cases can leave it
        // unassigned, and then "" is returned.
        String textToPrint = ""; // as a return string

        switch (fildKey) {

            case "print_date":
                textToPrint = GlobalInfo.getDateString();
                break;

            // Each borrower field uses its help text as the label: the label alone when the value
            // is null, otherwise label, a space and the value. Unlike getTextToPrint,
            // reservationCon itself is not null-checked, so it must be non-null for these keys.
            case "ci_borr_id":
                if (reservationCon.borrIdStr == null) {
                    textToPrint = reservationCon.helpBorrIdStr;
                } else {
                    textToPrint = reservationCon.helpBorrIdStr
                            + " " + reservationCon.borrIdStr;
                }
                break;

            // The name has no label and is returned as stored, null included.
            case "name":
                textToPrint = reservationCon.borrNameStr;
                break;

            // As in getTextToPrint, the address is placed on the line after its label.
            case "address":
                if (reservationCon.borrAddressStr == null) {
                    textToPrint = reservationCon.helpBorrAddressStr;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(reservationCon.helpBorrAddressStr);
                    sb.append("\n");
                    sb.append(reservationCon.borrAddressStr);
                    textToPrint = sb.toString();
                }
                break;

            case "phone":
                if (reservationCon.borrPhoneStr == null) {
                    textToPrint = reservationCon.helpBorrPhoneStr;
                } else {
                    textToPrint = reservationCon.helpBorrPhoneStr
                            + " " + reservationCon.borrPhoneStr;
                }
                break;

            case "so_sec_no":
                if (reservationCon.borrSoSecNoStr == null) {
                    textToPrint = reservationCon.helpBorrSoSecNoStr;
                } else {
                    textToPrint = reservationCon.helpBorrSoSecNoStr + " "
                            + reservationCon.borrSoSecNoStr;
                }
                break;

            case "email":
                if (reservationCon.borrEmailStr == null) {
                    textToPrint = reservationCon.helpBorrEmailStr;
                } else {
                    textToPrint = reservationCon.helpBorrEmailStr
                            + " " + reservationCon.borrEmailStr;
                }
                break;

            case "category":
                if (reservationCon.borrCatStr == null) {
                    textToPrint = reservationCon.helpBorrCatStr;
                } else {
                    textToPrint = reservationCon.helpBorrCatStr + " "
                            + reservationCon.borrCatStr;
                }
                break;

            case "group":
                if (reservationCon.borrGrpStr == null) {
                    textToPrint = reservationCon.helpBorrGrpStr;
                } else {
                    textToPrint = reservationCon.helpBorrGrpStr
                            + " " + reservationCon.borrGrpStr;
                }
                break;

            case "extra1":
                if (reservationCon.borrExtra1Str == null) {
                    textToPrint = reservationCon.helpBorrExtra1Str;
                } else {
                    textToPrint = reservationCon.helpBorrExtra1Str
                            + " " + reservationCon.borrExtra1Str;
                }
                break;

            case "extra2":
                if (reservationCon.borrExtra2Str == null) {
                    textToPrint = reservationCon.helpBorrExtra2Str;
                } else {
                    textToPrint = reservationCon.helpBorrExtra2Str
                            + " " + reservationCon.borrExtra2Str;
                }
                break;

            case "unit_or_school":
                if (reservationCon.borrUnitOrSchoolStr == null) {
                    textToPrint = reservationCon.helpBorrUnitOrSchoolStr;
                } else {
                    textToPrint = reservationCon.helpBorrUnitOrSchoolStr + " "
                            + reservationCon.borrUnitOrSchoolStr;
                }
                break;

            case "class":
                if (reservationCon.borrClassStr == null) {
                    textToPrint = reservationCon.helpBorrClassStr;
                } else {
                    textToPrint = reservationCon.helpBorrClassStr
                            + " " + reservationCon.borrClassStr;
                }
                break;

            // Prints only when the module_seq_no_on_bookings module is available; otherwise, or
            // when the module lookup throws SQLException (logged, not rethrown), the field stays
            // the empty string.
            case "sequence":
                try {
                    if (GlobalInfo.isAvailableModule("module_seq_no_on_bookings")) {
                        textToPrint = reservationCon.helpSeqNo
                                + " " + reservationCon.seqNo;
                    }
                } catch (SQLException e) {
                    logger.error("failed getting module", e);
                }
                break;

            case "reservation_header":
                textToPrint = reservationCon.helpReservationStr;
                break;

            // helpIllStr is appended only when ilLoanIdStr is non-null. E.g. helpGeOrgStr
            // "Pickup:", geOrgNameStr "Central" and a null ilLoanIdStr give "Pickup: Central"
            // followed by two trailing spaces.
            case "pickup":
                String tmpIllTxt;
                if (reservationCon.ilLoanIdStr == null) {
                    tmpIllTxt = "";
                } else {
                    tmpIllTxt = reservationCon.helpIllStr;
                }

                if (reservationCon.geOrgNameStr == null) {
                    textToPrint = reservationCon.helpGeOrgStr + "  "
                            + tmpIllTxt;
                } else {
                    textToPrint = reservationCon.helpGeOrgStr
                            + " " + reservationCon.geOrgNameStr + "  "
                            + tmpIllTxt;
                }
                break;

            case "title_header":
                textToPrint = reservationCon.helpCaTitleStr;
                break;

            case "main_entry":
                textToPrint = reservationCon.caTitleStr;
                break;

            case "copy_header":
                textToPrint = reservationCon.helpCaCopyStr;
                break;

            case "label":
                textToPrint = reservationCon.caCopyStr;
                break;

            // Four outcomes: an ilLoanStr of exactly "0" prints only helpIllStr, or "" if that is
            // null. Otherwise whichever of ilLoanStr and helpIllStr is non-null is printed, both
            // joined by two spaces when both exist. When both are null the initial "" stays; e.g.
            // helpIllStr "Fee" and ilLoanStr "25" give "Fee  25".
            case "ill_cost":
                if ((reservationCon.ilLoanStr != null)
                        && (reservationCon.ilLoanStr.equals("0")) == true) {

                    if (reservationCon.helpIllStr != null) {
                        textToPrint = reservationCon.helpIllStr;
                    } else {
                        textToPrint = "";
                    }
                } else {

                    if ((reservationCon.ilLoanStr != null)
                            && (reservationCon.helpIllStr == null) == true) {
                        textToPrint = reservationCon.ilLoanStr;
                    } else if ((reservationCon.ilLoanStr == null)
                            && (reservationCon.helpIllStr != null) == true) {
                        textToPrint = reservationCon.helpIllStr;
                    } else if ((reservationCon.ilLoanStr != null)
                            && (reservationCon.helpIllStr != null) == true) {
                        textToPrint = reservationCon.helpIllStr
                                + "  " + reservationCon.ilLoanStr;
                    }
                }
                break;

            // Remark and place fields join label and value with two spaces, unlike the single
            // space used for borrower fields.
            case "comment":
                if (reservationCon.remarkStr == null) {
                    textToPrint = reservationCon.helpRemarkStr;
                } else {
                    textToPrint = reservationCon.helpRemarkStr
                            + "  " + reservationCon.remarkStr;
                }
                break;

            case "caught":
                if (reservationCon.ciPlaceStr == null) {
                    textToPrint = reservationCon.helpCiPlaceStr;
                } else {
                    textToPrint = reservationCon.helpCiPlaceStr
                            + "  " + reservationCon.ciPlaceStr;
                }
                break;

            // As in getTextToPrint, geAddrCon must be non-null for the ge_org_* keys, and
            // ge_org_address can yield null.
            case "ge_org_name":
                textToPrint = geAddrCon.nameStr;
                break;

            case "ge_org_address":
                /*
                 Complete field with line break
                 */
                textToPrint = getGeOrgAddressStr(geAddrCon);
                break;

            case "ge_org_phone":
                textToPrint = geAddrCon.telStr;
                break;

            case "ge_org_email":
                textToPrint = geAddrCon.emailStr;
                break;

            case "ge_org_info":
                textToPrint = geAddrCon.info;
                break;

            default:
                textToPrint = "";
                break;

        }
        return textToPrint;
    }

    /**
     * getLoanTextToPrint : This method takes the Loan textfileld
     * to print as arguments to return attached string
     *
     */
    static String getLoanTextToPrint(String fildKey, PrintTransCon data) {

        // Produces the column text for one PrintTransCon row; data must be non-null for every
        // recognised key, while unknown keys never read it.
        String textToPrint;

        switch (fildKey) {

            // main_entry and label are returned as stored, so a null field gives null here.
            case "main_entry":
                textToPrint = data.mainEntryStr;
                break;

            case "label":
                textToPrint = data.copyLabelStr;
                break;

            // A null or empty due date becomes four spaces instead of an empty string; debt_amount
            // below treats its value the same way.
            case "due_datetime":
                if ((data.dueDateStr == null) || (data.dueDateStr.equals("")) == true) {
                    textToPrint = "    ";
                } else {
                    textToPrint = data.dueDateStr;
                }
                break;

            case "debt_amount":
                if ((data.debtStr == null) || (data.debtStr.equals("")) == true) {
                    textToPrint = "    ";
                } else {
                    textToPrint = data.debtStr;
                }
                break;

            default:
                textToPrint = "";
                break;
        }

        return textToPrint;

    }

    /*
     *
     * getBookingTextToPrint : This method takes the Booking textfileld
     * to print as arguments to return attached string
     *
     */
    static String getBookingTextToPrint(String fildKey, BookingCon data) {
        // Only the main_entry key produces text; every other key returns the empty string, and
        // fildKey must be non-null because equals is called on it.
        String textToPrint = "";

        if (fildKey.equals("main_entry")) {
            // A non-empty booking date marks the title with "* ", the marker described by the
            // booking_label text in getTextToPrint; e.g. title "Atlas" prints "* Atlas" with a
            // booking date and just "Atlas" without one.
            if ((data.bookingDateStr != null) && (data.bookingDateStr.equals("") == false) == true) {
                textToPrint = "* " + data.titleStr;
            } else {
                textToPrint = data.titleStr;
            }
        }
        return textToPrint;
    }

    /**
     * getDebtTextToPrint : This method takes the debt textfileld
     * to print as arguments to return attached string
     *
     */
    static String getDebtTextToPrint(String fildKey, DebtReciptCon debtReciptCon,
            GeAddrCon geAddrCon) {

        // Starting from null means the amount cases below return null when their amount is
        // missing, whereas unknown keys still reach the default and return the empty string.
        String textToPrint = null; // as a return string

        switch (fildKey) {

            case "print_date":
                textToPrint = GlobalInfo.getDateString();
                break;
            case "payment_type":
                textToPrint = debtReciptCon.paymentTypeStr;
                break;
            case "ge_org_name":
                textToPrint = geAddrCon.nameStr;
                break;
            case "ge_org_address":
                /*
                 Complete field with line break
                 */
                textToPrint = getGeOrgAddressStr(geAddrCon);
                break;
            case "ge_org_phone":
                textToPrint = geAddrCon.telStr;
                break;
            case "ge_org_email":
                textToPrint = geAddrCon.emailStr;
                break;
            case "ge_org_info":
                textToPrint = geAddrCon.info;
                break;
            // Each amount line is a label text fetched by key from BookitJFrame.getSuperString,
            // two spaces and the amount formatted by Validate.formatCurrency; the line stays null
            // if the amount is null.
            case "debt_rest_tot":
                if (debtReciptCon.debtRestAmountTotDbl != null) {
                    textToPrint = BookitJFrame.getSuperString("lbl_rest") + "  "
                            + Validate.formatCurrency(debtReciptCon.debtRestAmountTotDbl);
                }
                break;
            // debyAmountDbl takes precedence: when it is set, amountDbl is ignored even if also
            // set, and each uses its own label key; with both null the result stays null.
            case "debt_paid_tot":
                if (debtReciptCon.debyAmountDbl != null) {
                    textToPrint = BookitJFrame.getSuperString("lbl_amount_to_pay") + "  "
                            + Validate.formatCurrency(debtReciptCon.debyAmountDbl);
                } else if (debtReciptCon.amountDbl != null) {
                    textToPrint = BookitJFrame.getSuperString("lbl_amount") + "  "
                            + Validate.formatCurrency(debtReciptCon.amountDbl);
                }
                break;

            // Type and note are returned as stored, null included.
            case "debt_type":
                textToPrint = debtReciptCon.deptTypeStr;
                break;

            case "debt_note":
                textToPrint = debtReciptCon.noteStr;
                break;

            case "debt_paid":
                if (debtReciptCon.paidAmountDbl != null) {
                    textToPrint = BookitJFrame.getSuperString("lbl_amount_payed") + "  "
                            + Validate.formatCurrency(debtReciptCon.paidAmountDbl);
                }
                break;

            default:
                textToPrint = "";
                break;
        }
        return textToPrint;
    }

    /**
     * This method created the address-string fot organision
     *
     * @param geAddrCon the organisation address
     * @return the address, or null if it is empty
     */
    static String getGeOrgAddressStr(GeAddrCon geAddrCon) {

        // Stays null unless at least one part is appended, so callers get null rather than an
        // empty string for an organisation with no address, zip or city.
        String returnStr = null;

        /*
         Complete field with line break
         */
        StringBuilder sb = new StringBuilder();
        // Street and zip/city go on separate lines; e.g. address "Main St 1", zip "12345" and city
        // "Town" give "Main St 1", a newline, then "12345 Town". With no city the result keeps a
        // trailing space, as in "12345 ".
        if (geAddrCon.addressStr != null) {
            sb.append(geAddrCon.addressStr);
            sb.append("\n");
        }

        if (geAddrCon.zipStr != null) {
            sb.append(geAddrCon.zipStr);
            sb.append(" ");
        }

        if (geAddrCon.cityStr != null) {
            sb.append(geAddrCon.cityStr);
        }

        /* Return only if string is not empty */
        if (sb.length() > 0) {
            // An empty address string still counts: addressStr "" appends the newline, so the
            // length is positive and a lone newline is returned.
            returnStr = sb.toString();
        }
        return returnStr;
    }

    /**
     * Is the current element to create loan-group loop (figure part)
     *
     */
    static boolean isLoanGroupLoop(SyGeFormLayoutCon syGeFormLayoutCon) {
        // The default false covers every element whose parent is not loan_group; getParentStr and
        // getChildStr must be non-null, as equals is called on them.
        boolean isLoanGroupLoop = false;
        if (syGeFormLayoutCon.getParentStr().equals("loan_group")) {

            // These four keys are the ones getTextToPrint answers with fixed label text; any other
            // loan_group child returns true.
            if ((syGeFormLayoutCon.getChildStr().equals("loan_label"))
                    || (syGeFormLayoutCon.getChildStr().equals("due_datetime_label"))
                    || (syGeFormLayoutCon.getChildStr().equals("debt_amount_label"))
                    || (syGeFormLayoutCon.getChildStr().equals("loan_header"))) {
                isLoanGroupLoop = false;
            } else {
                isLoanGroupLoop = true;
            }
        }

        /* return */
        return isLoanGroupLoop;
    }

    /**
     * Is the current element to create booking-group loop (figure part)
     *
     */
    static boolean isBookingGroupLoop(SyGeFormLayoutCon syGeFormLayoutCon) {
        // Same scheme as isLoanGroupLoop for booking_group: only booking_header and booking_label
        // are excluded, and both have fixed text in getTextToPrint.
        boolean isBookingGroupLoop = false;
        if (syGeFormLayoutCon.getParentStr().equals("booking_group")) {

            if ((syGeFormLayoutCon.getChildStr().equals("booking_header"))
                    || (syGeFormLayoutCon.getChildStr().equals("booking_label"))) {
                isBookingGroupLoop = false;
            } else {
                isBookingGroupLoop = true;
            }
        }

        /* return */
        return isBookingGroupLoop;

    }

    /**
     * Is the current element to create paid-group loop (figure part)
     *
     */
    static boolean isPaidGroupLoop(SyGeFormLayoutCon syGeFormLayoutCon) {
        // No child is excluded here: every element whose parent is paid_group returns true,
        // whatever its child key.
        boolean isPaidGroupLoop = false;
        if (syGeFormLayoutCon.getParentStr().equals("paid_group")) {
            isPaidGroupLoop = true;
        }

        /* return */
        return isPaidGroupLoop;
    }

}// End of MiscForReceipt Class
