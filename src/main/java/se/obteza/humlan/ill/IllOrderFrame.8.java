package se.obteza.humlan.ill;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for ordering interlibrary loans: prints the order or renewal form, shows the option and
 * debt dialogs and e-mails debt receipts to the borrower.
 */
public class IllOrderFrame
    extends BookitJFrame
    implements BorrReceiver
{
    /** Borrower database connection. */
    private Borrower borr;

    /** Connection for getting notification e-mail addresses. */
    private GeAddrConn geAddrConn;

    /** Connection for e-mail receipt handling. */
    private SyGeMsgFormLayout syGeMsgFormLayout;

    /** Connection for e-mail receipt handling. */
    private GeOrgMsgTxt geOrgMsgTxt;

    /** Interlibrary ordering option dialog. */
    private OptionDlg optionDlg;

    /** Interlibrary debt dialog. */
    private IllDebtDlg debtDlg;

    /**
     * Loan data the print methods read from; it must be set before printOrder or showIllDebtDlg is
     * called.
     */
    private IlLoanCon saveIlLoanCon;

    /**
     * Debt rows for the e-mail receipt; when null, receiptOnEmail sends no receipt content.
     */
    private OrderedTable<Integer, Object> debtReceiptTab;

    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

    /**
     * Borrower whose layout and message language select the receipt format.
     */
    private Integer borrIdInt;

    /** Type of print */

    private int typeOfPrintint;

    /**
     * Recipient address for the receipt mail and the address handed to the debt dialog.
     */
    private String borrEmailStr;

    /** String print label */

    private String printLabelStr;

    /** Int print type */
    int printType;

    /**
     * When selected, a normal print skips the option dialog unless forcePrint is set.
     */
    private JCheckBox onlineChkBx = new JCheckBox(); 

    /**
     * Sends the debt receipt to the borrower by e-mail.
     */
    private void receiptOnEmail() {
        String emailBody = null;
        String subject = null;

        // With no debt receipt table the mail is still sent, but subject and body stay null.
        if (debtReceiptTab != null) {
            try {
                ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                // The layout table is fetched per branch and borrower and kept in the field; the
                // form code 55 is the same one passed to the subject lookup below, so body and
                // subject come from one message type.
                layoutOTable =
                        syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt,
                                55);
                emailBody =
                        receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable);
                // The subject uses the borrower's own message language, not the branch language,
                // so borrIdInt must be set before this runs.
                subject =
                        geOrgMsgTxt.getText(borr.getMsgLanguageId(borrIdInt),
                                GlobalInfo.getBranchId(),
                                55,
                                4);

            } catch (Exception e2) {
                displayInfoDlg(e2.getMessage());
            }
        }

        GeAddrEmailCon emailAddresses = null;
        try {
            emailAddresses =
                    geAddrConn.getEmailAddresses(1, 0, null);
        } catch (SQLException e) {
            displayInfoDlg(e.getMessage());
        }


        // If the address lookup failed, emailAddresses is still null here and the getSender call
        // throws; the SQLException dialog does not stop this step.
        SendMail sendMail =
                                            new se.obteza.humlan.database.ge.SendMail(dbConn,
                                            borrEmailStr,
                                            emailAddresses.getSender(),
                                            emailAddresses.getReplyTo(),
                                            subject,
                                            emailBody);

        // The receipt body is sent as HTML in UTF-8, so the body from debtReceipt must be HTML
        // markup.
        sendMail.setBodyContentMimeType("text/html; charset=utf-8");
        try {
            sendMail.sendMail();
        } catch (SQLException | IOException e) {
            displayInfoDlg(e.getMessage());
        }
    }



    /**
     * Prints the interlibrary loan item order.
     * Uses <code>java.awt.Graphics</code>, <code>java.awt.print.PageFormat</code>
     * and the specified page index.
     * @param graphics The graphics context.
     * @param pageFormat The size and orientation for the page to be printed.
     * @param pageIndex The index of the page to be printed.
     * @exception EndOfPageException If end of page is reached.
     * @exception BTJPrintException In case of a printing error.
     * @exception SQLException In case of a database access error.
     */
    private void printOrder(Graphics graphics,
                            PageFormat pageFormat,
                            int pageIndex)
        throws EndOfPageException, BTJPrintException, SQLException
    {
        String startSep = "==============================================================================";
        String middleSep = "-------------------------------------------------------------------------------------------------------------------------------------------";

        String headingLblStr = null;

        // Font metrics must be set before any printParagraph call, because the layout of every
        // line depends on them.
        fontMetrics = graphics.getFontMetrics(Print.IL_LOAN_FONT);
        graphics.setFont(Print.IL_LOAN_FONT);

        /*
         * Position.
         */

        newLine();

        /*
         * Data for header line.
         */

        if (saveIlLoanCon.getHeadingLblStr() != null) {
            headingLblStr = saveIlLoanCon.getHeadingLblStr();

            // The heading is the optional label, then the loan id and today's date, each separated
            // by two spaces; without a label only id and date are printed.
            printParagraph(graphics, pageFormat, pageIndex,
                           headingLblStr +
                           "  " + saveIlLoanCon.getIllIdInt().toString() + "  " +
                           Validate.formatDate(GlobalInfo.getDate()),
                           Print.IL_LOAN_FONT_HEAD, -2, true);
        } else {
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getIllIdInt().toString() + "  " +
                           Validate.formatDate(GlobalInfo.getDate()),
                           Print.IL_LOAN_FONT_HEAD, -2, true);
        }

        String lastDateStr = Validate.formatDate(saveIlLoanCon.getValidToDate());

        // The last-date line and its blank line are skipped when the loan has no valid-to date to
        // format.
        if (lastDateStr != null && lastDateStr.length() > 0) {
            lastDateStr = saveIlLoanCon.getLastDateLblStr() + " " + lastDateStr;

            printParagraph(graphics, pageFormat, pageIndex, lastDateStr, Print.IL_LOAN_FONT, -2, true);
            newLine();
        }

        /*
         * Data for original loan address line.
         */

        printParagraph(graphics, pageFormat, pageIndex, startSep, Print.IL_LOAN_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getFromLblStr(), Print.IL_LOAN_FONT, -2, true);

        if (saveIlLoanCon.getFromAddrCon() != null) {
            printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getFromAddrCon().nameStr, Print.IL_LOAN_FONT, -2, true);

            if (saveIlLoanCon.getFromAddrCon().addressStr != null) {
                // Line breaks in the stored address are replaced by spaces so the address fits on
                // one printed line.
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getFromAddrCon().addressStr.replace('\n', ' '),
                               Print.IL_LOAN_FONT, -2, true);
            }

            // This paragraph is printed with false as its last argument, so the "To" label below
            // can share its vertical position at column 250.
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getFromAddrCon().zipStr + " " + saveIlLoanCon.getFromAddrCon().cityStr,
                           Print.IL_LOAN_FONT, -2, false);
        }

        /*
         * Data for order library address line.
         */

        int toColumn = 270;

        // Column 250 holds the label; the receiving library's details are indented further, to
        // column 270.
        printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToLblStr(), Print.IL_LOAN_FONT, 250, false);

        if (saveIlLoanCon.getToGeLibCon() != null) {
            String libNameStr = saveIlLoanCon.getToGeLibCon().nameStr;

            if (saveIlLoanCon.getToGeLibCon().libCodeStr != null) {
                // When a library code exists the name reads "Name (CODE)", otherwise the plain
                // name is printed.
                libNameStr = saveIlLoanCon.getToGeLibCon().nameStr + " (" + saveIlLoanCon.getToGeLibCon().libCodeStr + ")";
            }

            printParagraph(graphics, pageFormat, pageIndex, libNameStr, Print.IL_LOAN_FONT, toColumn, true);
            printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().addrStr,
                           Print.IL_LOAN_FONT, toColumn, true);
            printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().postAddrStr, Print.IL_LOAN_FONT, toColumn, true);
            newLine();
            newLine();

            if (saveIlLoanCon.getPhoneLblStr() != null) {
                // Phone is printed only when it has non-blank text; whitespace-only values are
                // dropped by trim.
                if (saveIlLoanCon.getToGeLibCon().phoneStr != null &&
                    saveIlLoanCon.getToGeLibCon().phoneStr.trim().length() > 0) {

                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getPhoneLblStr() + " " +
                                   saveIlLoanCon.getToGeLibCon().phoneStr, Print.IL_LOAN_FONT, toColumn, true);
                }
            } else {
                if (saveIlLoanCon.getToGeLibCon().phoneStr != null &&
                    saveIlLoanCon.getToGeLibCon().phoneStr.trim().length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().phoneStr,
                                   Print.IL_LOAN_FONT, toColumn, true);
                }
            }

            if (saveIlLoanCon.getFaxLblStr() != null) {
                // Unlike the phone check, the fax check does not trim, so a fax of only spaces is
                // still printed.
                if (saveIlLoanCon.getToGeLibCon().faxStr != null &&
                    saveIlLoanCon.getToGeLibCon().faxStr.length() > 0) {

                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getFaxLblStr() + " " +
                                   saveIlLoanCon.getToGeLibCon().faxStr, Print.IL_LOAN_FONT, toColumn, true);
                }
            } else {
                if (saveIlLoanCon.getToGeLibCon().faxStr != null &&
                    saveIlLoanCon.getToGeLibCon().faxStr.length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().faxStr,
                                   Print.IL_LOAN_FONT, toColumn, true);
                }
            }
        }

        // Referral data appears only on the order form, not on the renewal form.
        if (printType == ExLangParams.FORM_ILL_ORDER.intValue()) {
            /*
             * Referral name information
             */

            if (saveIlLoanCon.getReferralNameStr() != null) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getRefLblStr(), Print.IL_LOAN_FONT, toColumn, true);
                printMultiParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getReferralNameStr(),
                                    Print.IL_LOAN_FONT, toColumn, true);
            } else {
                // Without a stored referral name, the referral list items are printed one per
                // line, each ending with a newline.
                String[] referralItems = getItemsFromReferralList();
                StringBuilder nameSB = new StringBuilder();

                for (String item : referralItems) {
                    nameSB.append(item);
                    nameSB.append("\n");
                }

                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getRefLblStr(), Print.IL_LOAN_FONT, toColumn, true);
                printMultiParagraph(graphics, pageFormat, pageIndex, nameSB.toString(),
                                    Print.IL_LOAN_FONT, toColumn, true);
            }
        }

        /*
         * Position.
         */

        newLine();
        newLine();

        printParagraph(graphics, pageFormat, pageIndex, middleSep, Print.IL_LOAN_FONT, -2, true);

        /*
         * Data for user line.
         */
        if (saveIlLoanCon.getSyUserCon() != null) {
            printParagraph(graphics,
                           pageFormat,
                           pageIndex,
                           saveIlLoanCon.getUserLblStr() +
                           " " + saveIlLoanCon.getSyUserCon().firstnameStr +
                           " " + saveIlLoanCon.getSyUserCon().surnameStr,
                           Print.IL_LOAN_FONT,
                           -2,
                           true);

            if (saveIlLoanCon.getSyUserCon().phoneStr != null) {
                printParagraph(graphics,
                               pageFormat,
                               pageIndex,
                               saveIlLoanCon.getPhoneLblStr() +
                               " " + saveIlLoanCon.getSyUserCon().phoneStr,
                               Print.IL_LOAN_FONT,
                               -2,
                               true);
            }

            if (saveIlLoanCon.getSyUserCon().faxStr != null) {
                printParagraph(graphics,
                               pageFormat,
                               pageIndex,
                               saveIlLoanCon.getFaxLblStr() +
                               " " + saveIlLoanCon.getSyUserCon().faxStr,
                               Print.IL_LOAN_FONT,
                               -2,
                               true);
            }

            if (saveIlLoanCon.getSyUserCon().eMailStr != null) {
                printParagraph(graphics,
                               pageFormat,
                               pageIndex,
                               saveIlLoanCon.getSyUserCon().eMailStr,
                               Print.IL_LOAN_FONT,
                               -2,
                               true);
            }
        }

        /*
         * Position.
         */

        newLine();

        /*
         * Data for label line and name line.
         */
        printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getBorrowerLblStr(), Print.IL_LOAN_FONT, -2, true);

        // First name and surname are trimmed, so padded database values do not leave gaps in the
        // name line.
        printParagraph(graphics,
                       pageFormat,
                       pageIndex,
                       saveIlLoanCon.getFirstNameStr().trim() +
                       " " + saveIlLoanCon.getSurnameStr().trim(),
                       Print.IL_LOAN_FONT,
                       -2,
                       true);

        if (saveIlLoanCon.getBorrAddrCon() != null) {
            boolean careOfbool = false;
            boolean streetAddrbool = false;
        
            if (saveIlLoanCon.getBorrAddrCon().careOfStr != null) { careOfbool = true; }
            if (saveIlLoanCon.getBorrAddrCon().streetAddrStr != null) { streetAddrbool = true; }

            // Care-of and street are joined on one line; the postal code is set off by two spaces
            // and the city follows after one space.
            if (careOfbool && streetAddrbool) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getBorrAddrCon().careOfStr.replace('\n', ' ') + " " +
                               saveIlLoanCon.getBorrAddrCon().streetAddrStr.replace('\n', ' ') + "  " +
                               saveIlLoanCon.getBorrAddrCon().postCodeStr + " "                                           +
                               saveIlLoanCon.getBorrAddrCon().cityStr,
                               Print.IL_LOAN_FONT, -2, true);

            } else if (careOfbool) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getBorrAddrCon().careOfStr.replace('\n', ' ') + "  " +
                               saveIlLoanCon.getBorrAddrCon().postCodeStr + " "                                             +
                               saveIlLoanCon.getBorrAddrCon().cityStr,
                               Print.IL_LOAN_FONT, -2, true);

            } else if (streetAddrbool) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getBorrAddrCon().streetAddrStr.replace('\n', ' ') + "  " +
                               saveIlLoanCon.getBorrAddrCon().postCodeStr + " "                                                + 
                               saveIlLoanCon.getBorrAddrCon().cityStr,
                               Print.IL_LOAN_FONT, -2, true);

            }

        }

        /*
         * Position.
         */

        newLine();

        printMultiParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTitleInfoStr(), Print.IL_LOAN_FONT, -2, true);

        /*
         * Position.
         */

        newLine();
        printParagraph(graphics, pageFormat, pageIndex, middleSep, Print.IL_LOAN_FONT, -2, true);

        newLine();

        // The free text labels are printed in order 01 to 15, and null or empty ones are skipped.
        if (printType == ExLangParams.FORM_ILL_ORDER.intValue()) {

            /*
             * Data for freetext lines.
             */

            if (saveIlLoanCon.getTxt01LblStr() != null && !saveIlLoanCon.getTxt01LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getTxt01LblStr(),
                               Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt02LblStr() != null && !saveIlLoanCon.getTxt02LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt02LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt03LblStr() != null && !saveIlLoanCon.getTxt03LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt03LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt04LblStr() != null && !saveIlLoanCon.getTxt04LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt04LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt05LblStr() != null && !saveIlLoanCon.getTxt05LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt05LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt06LblStr() != null && !saveIlLoanCon.getTxt06LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt06LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt07LblStr() != null && !saveIlLoanCon.getTxt07LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt07LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt08LblStr() != null && !saveIlLoanCon.getTxt08LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt08LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt09LblStr() != null && !saveIlLoanCon.getTxt09LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt09LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt10LblStr() != null && !saveIlLoanCon.getTxt10LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt10LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt11LblStr() != null && !saveIlLoanCon.getTxt11LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt11LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt12LblStr() != null && !saveIlLoanCon.getTxt12LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt12LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt13LblStr() != null && !saveIlLoanCon.getTxt13LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt13LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt14LblStr() != null && !saveIlLoanCon.getTxt14LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt14LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt15LblStr() != null && !saveIlLoanCon.getTxt15LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt15LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

        }

        // The renewal form shows the label number, the current return date and a blank line for
        // writing the new date.
        if (printType == ExLangParams.FORM_ILL_RENEWAL.intValue()) {
            /*
             * Loan data for label, return date and new return date.
             */

            String labelStr;

            labelStr = saveIlLoanCon.getBorrLblStr();

            // The borrower label is preferred; the circulation label is used when it is null or
            // empty, and an empty string when both are missing.
            if (labelStr == null || labelStr.equals("")) {
                labelStr = saveIlLoanCon.getCircLblStr();

                if (labelStr == null) {
                    labelStr = "";
                }
            }

            String returnDateStr = saveIlLoanCon.getReturnDateStr();

            if (returnDateStr == null) {
                returnDateStr = "";
            }

            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getLabelNoLblStr() + " " + labelStr,
                           Print.IL_LOAN_FONT, -2, true);
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getReturnLblStr() + " " + returnDateStr,
                           Print.IL_LOAN_FONT, -2, true);
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getNewReturnLblStr() + " _________________",
                           Print.IL_LOAN_FONT, -2, true);
        }

    }


    /**
     * Shows option dialog.
     * @param forcePrint <code>true</code> to show the option dialog even when
     *                   the online check box is selected.
     * @see OptionDlg#setDlgInfo
     * @see OptionDlg#setVisible
     */

    private void showOptionDlg(boolean forcePrint) {

        setWaitCursor();

        // Print types 2 and 4 always show the dialog and build it with false; other types build it
        // with true and may skip it when online is selected.
        if (typeOfPrintint != 2 && typeOfPrintint != 4) {
            if (forcePrint || !onlineChkBx.isSelected()) {
                // The dialog is created once and reused, so the boolean passed first time is kept
                // even if the print type changes later.
                if (optionDlg == null) { optionDlg = new OptionDlg(this, true); }

                optionDlg.setDlgInfo(Boolean.valueOf(GlobalParams.ILL_EMAIL_ORDER), printLabelStr);
                optionDlg.setVisible(true);
            } else {
                // No dialog is shown, so the wait cursor set above is reset here; in the other
                // branches that reset is left to the dialog flow.
                setDefaultCursor();
            }

        } else {

            if (optionDlg == null) { optionDlg = new OptionDlg(this, false); }

            optionDlg.setDlgInfo(Boolean.valueOf(GlobalParams.ILL_EMAIL_ORDER), printLabelStr);
            optionDlg.setVisible(true);

        }
    }

    /**
     * Shows debt dialog.
     * @param data The data.
     * @see IllDebtDlg#setData
     * @see IllDebtDlg#setBorrEmailStr
     * @see IllDebtDlg#setVisible
     */

    private void showIllDebtDlg(Object data) {
        // The data is expected to be an ordered table whose first entry holds the debt id as key
        // and the message as value.
        OrderedTable<Integer, String> illTable = (OrderedTable<Integer, String>) data;

        CaBookingCon bC = new CaBookingCon();
        bC.setMessageStr(illTable.getAt(0));
        bC.setDebtIdInt(illTable.getKeyAt(0));
        bC.setBorrIdInt(saveIlLoanCon.getBorrIdInt());

        setWaitCursor();
        // A new debt dialog is made on every call, unlike the reused option dialog.
        debtDlg = new IllDebtDlg(this, true);
        debtDlg.setData(bC);
        debtDlg.setBorrEmailStr(borrEmailStr);
        debtDlg.setVisible(true);
    }


}
