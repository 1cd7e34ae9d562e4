package se.obteza.humlan.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJOfflineException;

/**
 * Managing offline transactions.
 *
 * Transactions are appended, one per line, to a file named
 * OfflineTransXXXXX.new in the offline directory.
 */
public class Offline {

    /**
     * instance of Logger class
     */
    private static Logger logger = Logger.getLogger(Offline.class);
    /**
     * String that all offline file names will start with.
     */
    public static final String FILE_NAME = "OfflineTrans";
    /**
     * String that new offline files will end with
     */
    public static final String NEW_FILE_EXT = ".new";
    /**
     * File extension of old offline files.
     */
    public static final String OLD_FILE_EXT = ".old";

    /**
     * File extension of saved offline files.
     */
    public static final String SAVE_FILE_EXT = ".save";

    /**
     * Offline directory.
     */
    public static final String OFFLINE_DIR = "Offline";

    /**
     * Not used in the shown code: save() writes fixed-width fields with no separators.
     */
    public static final String SEPARATOR = ";";

    public static final String TRANS_SEPARATOR = ";";

    public static final String BORROWER_SEPARATOR = ",";

    public static final int MAX_PARAM_LENGTH = 500;

    /**
     * Borrower type: social security number.
     */
    public static final String TYPE_SOC_SEC_NO = "0";

    /**
     * Borrower type: borrower card.
     */
    public static final String TYPE_BORR_CARD = "1";

    /**
     * Transaction type for a loan.
     */
    public static final String LOAN = "1";
    /**
     * Transaction type for a return.
     */
    public static final String RETURN = "2";

    /* Printwriter & stream inside. Only opened when first used. */
    private static PrintWriter printWriter;

    /* Fileoutpustream inside. Only opened when first used. */
    private static FileOutputStream outputStream;

    /**
     * Returns the directory where offline files are stored, creating it if
     * needed.
     *
     */
    public static File getDir() throws BTJOfflineException {
        File offlinefile;
        // The offline root wins unless it is ".", then the user-document root, then the user's
        // home directory; in each case the Offline subdirectory is appended.
        if (System.getProperty("bookit.offline.root") != null
                && !System.getProperty("bookit.offline.root").equals(".")) {

            String bookirStr = System.getProperty("bookit.offline.root");
            // The separator is added only when missing, so a root ending in a separator does not
            // get a doubled one.
            if (bookirStr.endsWith(File.separator)) {
                offlinefile = new File(bookirStr + OFFLINE_DIR);
            } else {
                offlinefile = new File(bookirStr
                        + File.separator + OFFLINE_DIR);
            }
        } else if (System.getProperty("bookit.userDoc.root") != null) {
            String bookirStr = System.getProperty("bookit.userDoc.root");
            if (bookirStr.endsWith(File.separator)) {
                offlinefile = new File(bookirStr + OFFLINE_DIR);
            } else {
                offlinefile = new File(bookirStr
                        + File.separator + OFFLINE_DIR);
            }
        } else {
            String userStr = System.getProperty("user.home");
            if (userStr.endsWith(File.separator)) {
                offlinefile = new File(userStr + OFFLINE_DIR);
            } else {
                offlinefile = new File(userStr
                        + File.separator + OFFLINE_DIR);
            }
        }
        /* Check if directory exists and create it, if not! */
        if (!offlinefile.isDirectory()) {
            boolean dirCreated = offlinefile.mkdirs();
            if (!dirCreated) {
                throw new BTJOfflineException("Could not create directory : "
                        + offlinefile.getAbsolutePath());
            }
        }

        return offlinefile;
    }

    /* Returns the printwriter that we want to write with. */
    public static PrintWriter getPrintWriter() throws IOException,
            BTJOfflineException {
        // One file is opened lazily per run and reused by all later saves until closePrintWriter
        // resets it.
        if (printWriter == null) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyyMMddHHmmssSSS");
            File file = new File(getDir(), FILE_NAME
                    + dateFormatter.format(new Date()) + NEW_FILE_EXT);
            logger.debug(file);
            // Append mode keeps existing lines if a file with the same name already exists.
            outputStream = new FileOutputStream(
                    file.getAbsolutePath(), true);
            // Auto-flush makes each println reach the file at once, so transactions written before
            // a crash are kept.
            printWriter = new PrintWriter(outputStream, true);
        }
        return printWriter;
    }

    /**
     * Add one Loan to the file.
     *
     */
    public static void saveLoan(Date loanDate, String cardIdStr,
            String socSecNoStr, String labelStr, String borrTime) throws BTJOfflineException {
        save(LOAN, loanDate, cardIdStr, socSecNoStr, labelStr, borrTime);
    }

    /**
     * Add one Return to the file. One return at a time.
     */
    public static void saveReturn(Date loanDate, String labelStr) throws BTJOfflineException {
        // A return has no borrower, so empty card and social security strings are passed, and the
        // identifier field becomes all '*'.
        save(RETURN, loanDate, "", "", labelStr, "");
    }

    /**
     * Add one transaction to the file.
     */
    private static void save(String transType, Date inDate, String cardIdStr,
            String socSecNoStr, String labelStr, String borrTimeStr) throws BTJOfflineException {
        StringBuilder dateStB = new StringBuilder();
        StringBuilder labelStB = new StringBuilder();

        // An empty social security number selects the card id as the identifier; any non-empty
        // value selects the social security number.
        String borrTypeStr = socSecNoStr.equals("") ? TYPE_BORR_CARD
                : TYPE_SOC_SEC_NO;
        StringBuilder identifierStB = new StringBuilder();
        // Single-digit fields are left-padded with "0" to give a 14-character yyyyMMddHHmmss
        // stamp; for example, month 3 becomes "03".
        int timeShift = 10;

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(inDate);
        /* padding */
        dateStB.append(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1 before padding.
        if (calendar.get(Calendar.MONTH) + 1 < timeShift) {
            dateStB.append("0");
        }
        dateStB.append(calendar.get(Calendar.MONTH) + 1);
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            dateStB.append("0");
        }
        dateStB.append(calendar.get(Calendar.DAY_OF_MONTH));
        if (calendar.get(Calendar.HOUR_OF_DAY) < timeShift) {
            dateStB.append("0");
        }
        dateStB.append(calendar.get(Calendar.HOUR_OF_DAY));
        if (calendar.get(Calendar.MINUTE) < timeShift) {
            dateStB.append("0");
        }
        dateStB.append(calendar.get(Calendar.MINUTE));
        if (calendar.get(Calendar.SECOND) < 10) {
            dateStB.append("0");
        }
        dateStB.append(calendar.get(Calendar.SECOND));
        identifierStB.append(borrTypeStr.equals(TYPE_BORR_CARD) ? cardIdStr
                : socSecNoStr);
        // The identifier and label are left-padded with '*' to 25 characters; for example, label
        // "ABC" becomes 22 asterisks followed by "ABC". Longer values are not truncated, so they
        // shift the fields that follow.
        while (identifierStB.length() < 25) {
            identifierStB.insert(0, '*');
        }
        labelStB.append(labelStr);
        while (labelStB.length() < 25) {
            labelStB.insert(0, '*');
        }
        // The borrow time is left-padded with '*' to 3 characters, so an empty value becomes
        // "***".
        while (borrTimeStr.length() < 3) {
            borrTimeStr = "*" + borrTimeStr;
        }
        try {
            // Line layout: 1-character type, 14-character date, 25-character label, 1-character
            // borrower type, 25-character identifier and 3-character time, making 69 characters
            // for values within these widths.
            getPrintWriter().println(transType + dateStB + labelStB
                    + borrTypeStr + identifierStB + borrTimeStr);
        } catch (IOException e) {
            logger.error(e);
            // The IOException is rethrown as BTJOfflineException so callers handle a single
            // exception type.
            throw new BTJOfflineException(e.getMessage());
        }
    }

    /* Closes the printwriter and its stream. */
    private static void closePrintWriter() throws BTJOfflineException {
        if (printWriter != null) {
            try {
                printWriter.close();
                // The writer is cleared before the stream is closed, so a failure there still lets
                // the next save open a new file.
                printWriter = null;
                outputStream.close();
            } catch (Exception e) {
                throw new BTJOfflineException();
            }
        }
    }

    /**
     * Closes the offline file.
     */
    @Override
    public void finalize() {
        // Errors are only logged here, because an exception thrown from finalize would be ignored.
        try {
            closePrintWriter();
        } catch (Exception e) {
            logger.error("" + e, e);
        }
    }
}
