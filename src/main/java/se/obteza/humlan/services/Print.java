/*
 * Prints application windows on paper and exports on-screen tables to PDF, ODS, Excel XML or
 * delimited text files. For printing, callers queue Printable pages with addPrintable and then
 * call print. print picks a receipt, document or address-card layout from the first page.
 * getPrinter then either reuses a printer saved for this host in a per-user properties file, or
 * shows the print dialog and offers to save the choice. For export, printToFile shows a save
 * dialog and walks the given components, collecting table rows into objectList and boldList before
 * one writer turns them into a file or a returned string. The static margin, orientation, printer
 * type and resource bundle are shared by every instance and keep their values between calls.
 */
package se.obteza.humlan.services;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.jopendocument.dom.XMLFormatVersion;
import org.jopendocument.dom.spreadsheet.SpreadSheet;

import se.obteza.humlan.catalogue.storage.StorageOrderFrame;
import se.obteza.humlan.circulation.AddressCardPrintFrame;
import se.obteza.humlan.circulation.BorrowFrame;
import se.obteza.humlan.circulation.OfflineBorrowFrame;
import se.obteza.humlan.circulation.OfflineReturnCopyFrame;
import se.obteza.humlan.circulation.ReLoanDecFrame;
import se.obteza.humlan.circulation.ReturnCopyFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.PropertyListWindow;
import se.obteza.humlan.constants.PrintConst;
import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.TabPanel;

/**
 * The print classes constitute Humlan's printing service. Objects of these classes can (under control of Java's
 * java.awt.print classes) render Humlan's GUI-objects on paper.
 */

public class Print {

    private static Logger logger = Logger.getLogger(Print.class);

    /**
     * Printer type names. Each is appended to the local host name to form a key in the printer
     * properties file, so host "myhost" stores its receipt printer under "myhost.receipt.printer".
     */
    public static final String RECEIPT_PRINTER_PROPERTY = "receipt.printer";
    public static final String DOCUMENT_PRINTER_PROPERTY = "document.printer";
    /**
     * Stored in place of a printer name when the user declines to save a default. getPrinter then
     * shows the print dialog every time without asking to save again.
     */
    public static final String NO_DEFAULT_PRINTER = "NO_DEFAULT_PRINTER";
    /**
     * Folder created under the user document root, or under the home folder when that root is not
     * set; the properties file name below is appended to it.
     */
    public static final String PRINTER_CONFIG_LOCATION = "printerConfig/";
    public static final String PRINTER_CONFIG_FILE = "printers.properties"; // under
                                                                            // PRINTER_CONFIG_LOCATION
    public static final Font DEFAULT_FONT = new Font("serif", Font.PLAIN, 10);
    public static final Font DEFAULT_BOLD_FONT = new Font("serif", Font.BOLD, 10);
    public static final Font RECEIPT_PRINT_FONT = new Font("Arial Black", Font.PLAIN, 8);
    public static final Font RECEIPT_PRINT_FONT_BOLD = new Font("Arial Black", Font.BOLD, 8);
    public static final Font RECEIPT_PRINT_FONT_BOLD_LARGE = new Font("Arial Black", Font.BOLD, 9);
    public static final Font RECEIPT_PRINT_FONT_BOLD_LARGE_RESERVATION = new Font("Arial Black", Font.BOLD, 14);
    public static final Font MONO_SPACED_PRINT_FONT = new Font("Monospaced", Font.PLAIN, 8);
    public static final Font IL_LOAN_FONT = new Font("serif", Font.PLAIN, 10);
    public static final Font IL_LOAN_FONT_HEAD = new Font("serif", Font.BOLD, 12);
    public static final Font IL_LOAN_FONT_ITALIC = new Font("serif", Font.ITALIC, 10);
    public static final Font CI_MBORR_FONT = new Font("serif", Font.PLAIN, 12);
    public static final Font CI_MBORR_FONT_HEAD = new Font("serif", Font.BOLD, 12);
    public static final Font CI_MBORR_FONT_ITALIC = new Font("serif", Font.ITALIC, 10);
    public static final Font PE_ORDER_PRINT_FONT = new Font("serif", Font.PLAIN, 12);
    public static final Font PE_ORDER_PRINT_FONT_BOLD = new Font("serif", Font.BOLD, 12);
    public static final Font PE_ORDER_PRINT_FONT_ITALIC = new Font("serif", Font.ITALIC, 10);
    public static final Font LABEL_FONT = new Font("sansserif", Font.PLAIN, 14);
    public static final Font LABEL_FONT_BOLD = new Font("sansserif", Font.BOLD, 14);
    public static final Font ADDRESS_LABEL_FONT = new Font("sansserif", Font.PLAIN, 14);
    public static final Font ADDRESS_LABEL_FONT_BOLD = new Font("sansserif", Font.BOLD, 12);
    /**
     * Platform line separator. The text and XML writers in this class use
     * PrintConst.LINE_SEPARATOR instead.
     */
    public static final String LINE_SEPARATOR = java.lang.System.getProperty("line.separator");

    /**
     * When true, the table collectors export every row of a table rather than only its selected
     * rows. It is set from the "all" radio button in printToFile or through setSaveAllFlg.
     */
    private boolean saveAllFlg = false;

    /**
     * Rows gathered by getComponentAsObjectList, one Object[] per row, with each table's header
     * row included. The list is recreated on every printToFile call.
     */
    private List<Object[]> objectList;
    /**
     * Runs parallel to objectList index by index: true marks a header row, which the PDF and XML
     * writers render in bold.
     */
    private List<Boolean> boldList;

    /**
     * Margins in PageFormat units of 1/72 inch. MARGIN_LEFT is static and mutable, so
     * setLeftMargin changes the address-card and document layouts for every instance until
     * setDefaultLeftMargin restores 54.
     */
    public static int DEFAULT_MARGIN_TOP = 54;
    public static int DEFAULT_MARGIN_LEFT = 54;
    public static int RECEIPT_MARGIN_LEFT = 18;
    public static int MARGIN_LEFT = DEFAULT_MARGIN_LEFT;

    public final static double PAPER_A4_WIDTH = 594.0;
    public final static double PAPER_A4_HEIGHT = 846.0;
    /**
     * Paper size used for address-card pages, which are the pages printed with a null printer type
     * in print.
     */
    public final static double PAPER_ADDRESS_WIDTH = 345.59999999999997;
    public final static double PAPER_ADDRESS_HEIGHT = 277.92;
    public final static int ROWS_PER_PAGE_LANSDCAPE = 27; // How many rows to print out on each page
    public final static int ROWS_PER_PAGE_PORTRAIT = 45; // How many rows to print out on each page

    public final static int ALIGNMENT_RIGHT = -1;
    public final static int ALIGNMENT_RIGHT_DATE = -4;
    public final static int ALIGNMENT_LEFT = -2;
    public final static int ALIGNMENT_CENTER = -3;

    /**
     * One job per instance. getPrinter may bind it to a saved print service, and print installs
     * the Book on it.
     */
    protected PrinterJob printerJob;
    /**
     * Pages in print order. The first one decides the printer type, and each becomes one page of
     * the Book at its list index.
     */
    protected java.util.List<Printable> printables;
    protected PageFormat labelPageFormat;
    /**
     * Static and shared. The constructor resets it from GlobalParams.PRINT_ORIENTATION, so
     * setOrientation only takes effect when called after the Print object has been built.
     */
    public static int ORIENTATION = PageFormat.PORTRAIT;
    /**
     * Static and sticky: once set to the receipt type, every later print uses receipt handling
     * until it is set back.
     */
    private static String selectedPrinterType = DOCUMENT_PRINTER_PROPERTY;
    /**
     * When true, getPrinter skips the saved default and always shows the print dialog.
     */
    private boolean disableDefaultPrinter = false;

    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Created on demand in getPrinter and printToFile. displayQuestionDlg and
     * displayQuestionInformationDlg need it to exist before they are called.
     */
    private CustomDlg customDlg = null;

    /**
     * Inserted between package and class name to form the bundle base name, for example
     * "se.obteza.humlan.services.resources.Print".
     */
    private static final String RESOURCES = ".resources.";
    /**
     * Loaded once by the first constructor and then shared. While it is null, getString returns
     * "?" plus the key.
     */
    private static ResourceBundle resourceBundleS = null;

    /**
     * Owner window for the dialog that offers to save the chosen printer as default.
     */
    private Component parent;

    /**
     * Orientation is reset before anything else so each Print object starts from the configured
     * global value. The resource bundle is loaded last because only the dialogs and text writers
     * need it.
     */
    public Print(Component printingComponent) {
        setOrientation(GlobalParams.PRINT_ORIENTATION);
        parent = printingComponent;
        printerJob = PrinterJob.getPrinterJob();
        printables = new ArrayList<Printable>();
        initiateResourceBundleS();
    }

    /**
     * Static: the new margin applies to all Print objects until it is changed again.
     */
    public static void setLeftMargin(int margin) {
        MARGIN_LEFT = margin;
    }

    public static void setDefaultLeftMargin() {
        MARGIN_LEFT = DEFAULT_MARGIN_LEFT;
    }

    public static void setOrientation(int orientation) {
        ORIENTATION = orientation;
    }

    public static void setSelectedPrinterType(String printerType) {
        selectedPrinterType = printerType;
    }

    /**
     * Add order is page order. The first printable added also decides which printer type print
     * uses.
     */
    public void addPrintable(Printable printable) {
        printables.add(printable);
    }

    public void disableDefaultPrinter(boolean disable) {
        disableDefaultPrinter = disable;
    }

    /**
     * Reads the whole properties file, drops this host's key for the given type and rewrites the
     * file. The next print of that type shows the dialog and asks again whether to save the
     * printer. Nothing happens when no properties location is available.
     */
    public static synchronized void removeDefaultPrinter(String printerType) {
        Properties printerProperties = getPrintProperties();
        if (printerProperties != null) {
            String propertyName = getPropertyName(printerType);
            printerProperties.remove(propertyName);
            savePrintProperties(printerProperties);
        }
    }

    /**
     * Returns the saved print service name, NO_DEFAULT_PRINTER when the user declined a default,
     * or null when there is no file or no entry for this host and type.
     */
    public static String getDefaultPrinterName(String printerType) {
        Properties printerProperties = getPrintProperties();
        if (printerProperties == null) {
            return null;
        }

        String propertyName = getPropertyName(printerType);
        return printerProperties.getProperty(propertyName);
    }

    /**
     * Builds the full path of the printer properties file. For example, root "/home/u" gives
     * "/home/u/printerConfig/printers.properties". The folder is created as a side effect, and
     * null is returned when neither system property is set or the folder cannot be made.
     */
    private static String getPrinterPropertiesFileName() {
        String propertiesFileName = System.getProperty("bookit.userDoc.root");
        if (propertiesFileName == null) {
            logger.debug("System property 'bookit.userDoc.root' not set");
            propertiesFileName = System.getProperty("user.home");
        }

        if (propertiesFileName == null) {
            logger.debug("System property 'user.home' not set, no saved printer setting will be used.");
            return null;
        }

        // Adds a separator only when one is missing, so roots with or without a trailing separator
        // give the same path.
        if (!propertiesFileName.endsWith(File.separator)) {
            propertiesFileName += File.separator;
        }

        propertiesFileName += PRINTER_CONFIG_LOCATION;
        File propertiesFilePath = new File(propertiesFileName);
        if (!propertiesFilePath.exists()) {
            if (!propertiesFilePath.mkdirs()) {
                logger.debug("Can't create folder '" + propertiesFileName + "', no saved printer setting will be used.");
                return null;
            }
        }

        propertiesFileName += PRINTER_CONFIG_FILE;

        return propertiesFileName;
    }

    /**
     * Overwrites the whole file with the given properties and an empty header comment. It returns
     * false when there is no file location or the write fails.
     */
    private static synchronized boolean savePrintProperties(Properties properties) {
        String propertiesFileName = getPrinterPropertiesFileName();
        if (propertiesFileName == null) {
            return false;
        }

        try {
            properties.store(new FileWriter(propertiesFileName), "");
            return true;
        }
        catch (IOException e) {
            logger.debug("Failed to store printer properties file '" + propertiesFileName + "'", e);
        }

        return false;
    }

    /**
     * A missing file is created empty and yields empty properties, so the first print on a machine
     * still gets a Properties object to fill. Any other read failure, or a failure to create the
     * file, returns null.
     */
    private static Properties getPrintProperties() {
        String propertiesFileName = getPrinterPropertiesFileName();
        if (propertiesFileName == null) {
            return null;
        }

        Properties printerProperties = new Properties();
        try {
            printerProperties.load(new FileReader(propertiesFileName));
        }
        catch (FileNotFoundException e) {
            logger.debug("No printer properties config file available for user, will create empty properties file '" + propertiesFileName + "'", e);
            try {
                printerProperties.store(new FileWriter(propertiesFileName), "");
            }
            catch (IOException ioe) {
                logger.debug("Failed to create empty printer properties file", ioe);
                return null;
            }
        }
        catch (IOException e) {
            logger.warn("Failed to load user's printer properties.", e);
            return null;
        }

        return printerProperties;
    }

    /**
     * The key combines the canonical host name and the printer type, so several machines sharing
     * one user folder each keep their own printers. It returns null when the local host cannot be
     * resolved.
     */
    private static String getPropertyName(String printerType) {
        try {
            String propertyName = InetAddress.getLocalHost().getCanonicalHostName();
            propertyName += "." + printerType;
            return propertyName;
        }
        catch (UnknownHostException e) {
            logger.warn("Failed to get host address name", e);
        }

        return null;
    }

    /**
     * Prepares printerJob and reports whether printing should go on: true once a printer is
     * chosen, false when the user cancels the print dialog. A null type, disabled defaults, an
     * unreadable properties file or an unresolved host all fall back to the plain dialog without
     * any saving.
     */
    private boolean getPrinter(String printerType) {
        if (disableDefaultPrinter || printerType == null) {
            return printerJob.printDialog();
        }

        Properties printerProperties = getPrintProperties();
        if (printerProperties == null) {
            return printerJob.printDialog();
        }

        String printerServiceName = null;
        String propertyName = null;

        propertyName = getPropertyName(printerType);
        if (propertyName == null) {
            return printerJob.printDialog();
        }

        printerServiceName = printerProperties.getProperty(propertyName, null);
        try {
            // A saved name is used only when exactly one print service has that exact name. No
            // match or several matches, like a failure to bind the service, are treated as no
            // saved printer.
            if ((printerServiceName != null)
                && (!printerServiceName.equals(NO_DEFAULT_PRINTER))) {

                HashPrintServiceAttributeSet attributeSet = new HashPrintServiceAttributeSet();
                attributeSet.add(new PrinterName(printerServiceName, Locale.getDefault()));

                PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, attributeSet);
                if (printServices != null && printServices.length == 1) {
                    printerJob.setPrintService(printServices[0]);
                }
                else {
                    printerServiceName = null;
                }
            }
        }
        catch (PrinterException e) {
            logger.error("Failed to set print service (" + printerServiceName + ") to printer job.", e);
            printerServiceName = null;
        }

        // The dialog is shown when nothing usable was saved or when the user earlier chose
        // NO_DEFAULT_PRINTER.
        if ((printerServiceName == null)
            || (printerServiceName.equals(NO_DEFAULT_PRINTER))) {

            boolean printerSelected = printerJob.printDialog();
            if (!printerSelected) {
                return false;
            }

            // Asks to save only when no usable printer was found, which includes a saved printer
            // that no longer resolves, and never after the user declined. printerType cannot be
            // null here, because a null type returned at the first check.
            if (printerServiceName == null) {
                customDlg = new CustomDlg(parent);
                String save_printer_text_key = "save_as_default_receipt_printer";
                if (printerType.equals(DOCUMENT_PRINTER_PROPERTY)) {
                    save_printer_text_key = "save_as_default_document_printer";
                }
                // Answer 0 stores the chosen service name and answer 1 stores NO_DEFAULT_PRINTER.
                // Any other answer changes no key, but the file is still rewritten.
                int result = displayQuestionInformationDlg(getString(save_printer_text_key), 0);

                if (result == 0) {
                    printerProperties.setProperty(propertyName, printerJob.getPrintService().getName());
                }
                else if (result == 1) {
                    printerProperties.setProperty(propertyName, NO_DEFAULT_PRINTER);
                }

                savePrintProperties(printerProperties);
            }
        }

        return true;
    }

    /**
     * Prints all queued pages as one job. A PrinterException is rethrown as BTJPrintException,
     * while any other exception is only logged, so the caller sees a normal return.
     */
    public void print() throws BTJPrintException {
        String printerType = null;
        logger.info("Printing ...");

        // An empty queue logs and returns without opening a dialog or throwing.
        if (printables.size() < 1) {
            logger.info("Finns inget att skriva ut.");
            return;
        }

        try {
            Printable printable = printables.get(0);

            // Circulation and storage-order frames, or a forced receipt type, print as receipts.
            // Address cards keep a null type, unless the receipt type is forced, and everything
            // else prints as a document. A null type makes getPrinter show the dialog without
            // saving and selects address paper below.
            if ((printable instanceof BorrowFrame)
                || (printable instanceof OfflineBorrowFrame)
                || (printable instanceof ReturnCopyFrame)
                || (printable instanceof ReLoanDecFrame)
                || (printable instanceof OfflineReturnCopyFrame)
                || (printable instanceof StorageOrderFrame)
                || (selectedPrinterType.equals("receipt.printer"))) {
                printerType = RECEIPT_PRINTER_PROPERTY;
            }
            else if (!(printable instanceof AddressCardPrintFrame)) {
                // Address cards keep a null printer type
                printerType = DOCUMENT_PRINTER_PROPERTY;
            }

            if (getPrinter(printerType)) {
                // The Book is filled first with the default format so that the pages exist. The
                // loop further down replaces each page's format once the orientation and paper are
                // known.
                PageFormat pageFormat = printerJob.defaultPage();
                final Book book = new Book();
                for (Printable pAble : printables) {
                    book.append(pAble, pageFormat);
                }

                printerJob.setPageable(book);
                // Taken after the printer was chosen, so it reflects that printer's default paper;
                // receipts keep that paper size and change only the margins.
                PageFormat pf = printerJob.defaultPage();
                pf.setOrientation(ORIENTATION);

                Paper paper = pf.getPaper();
                if (RECEIPT_PRINTER_PROPERTY.equals(printerType)) {
                    paper.setSize(paper.getWidth(), paper.getHeight());
                    // Receipt printable area keeps 18 on each side and 54 at top and bottom. For
                    // example, a paper 226 wide gives x=18 and width 190.
                    paper.setImageableArea(RECEIPT_MARGIN_LEFT,
                                            DEFAULT_MARGIN_TOP,
                                              paper.getWidth() - (RECEIPT_MARGIN_LEFT * 2),
                                              paper.getHeight() - (DEFAULT_MARGIN_TOP * 2));
                }
                else {
                    if (printerType == null) {
                        // Address-card area: with the default left margin of 54, x=54 and width
                        // 345.6-108=237.6, while y=10 and height 277.92-20=257.92.
                        paper.setSize(PAPER_ADDRESS_WIDTH,
                                        PAPER_ADDRESS_HEIGHT);
                        paper.setImageableArea(MARGIN_LEFT,
                                               10,
                                               PAPER_ADDRESS_WIDTH - (MARGIN_LEFT * 2),
                                               PAPER_ADDRESS_HEIGHT - 20);
                    }
                    else if (DOCUMENT_PRINTER_PROPERTY.equals(printerType)) {
                        printerType = DOCUMENT_PRINTER_PROPERTY;

                        double width = 595.2744;
                        double height = 841.8880800000001;

                        // Document pages use this fixed size with symmetric margins. With the
                        // defaults the printable area is 595.2744-108=487.2744 wide and
                        // 841.88808-108=733.88808 high.
                        paper.setSize(width,
                                      height);
                        paper.setImageableArea(MARGIN_LEFT,
                                              DEFAULT_MARGIN_TOP,
                                              paper.getWidth() - (MARGIN_LEFT * 2),
                                              paper.getHeight() - (DEFAULT_MARGIN_TOP * 2));
                    }
                }

                pf.setPaper(paper);
                // Index i follows the same order as the earlier append loop, so each page keeps
                // its position and only its format changes.
                int i = 0;
                for (Printable pa : printables) {
                    book.setPage(i++, pa, pf);
                }

                printerJob.print();
            }
            else {
                logger.info("Print cancel ...");
            }
        }
        catch (PrinterException e) {
            logger.info("PrinterException: ", e);
            throw new BTJPrintException("", e.getMessage());
        }
        catch (Exception e) {
            logger.error("FATAL ERROR: " + e, e);
        }

        logger.info("End printing ...");
    }

    /**
     * With save false, no dialog is shown, saveAllFlg keeps its value, and the tab-separated text
     * of the components is returned. With save true, the user picks a file and format. The method
     * then returns "Not Null" after writing a PDF or CSV file and null for XML, ODS or a cancelled
     * dialog.
     */
    public String printToFile(Component[] component, boolean save) throws BTJPrintException {
        BTJFileChooser fileChooser = new BTJFileChooser(Tools.getDocumentDir());
        PrintStream filePrintStream = null;
        Writer outputStreamWriter = null;
        boolean xmlFile = false;
        boolean odsFile = false;
        boolean pdfFile = false;
        boolean landScape = false;
        // Cell separator for the text formats. It stays a tab except for the Office 2007 filter,
        // which uses Validate.getColumnDelimiter.
        char columnEnd = '\t';

        objectList = new ArrayList<Object[]>();
        boldList = new ArrayList<Boolean>();

        if (save) {
            // This is done to ensure that document folder will exist for first time user
            File file = new File(Tools.getDocumentDir());
            if (!file.isDirectory()) {
                file.mkdirs();
            }

            // Needed by BTJFileChooser, which asks through displayQuestionDlg before replacing an
            // existing file.
            customDlg = new CustomDlg(component[0].getParent());
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setSelectedFile(new File("tabell"));

            // adding filters to fileChooser, only one filter can be approved at the time
            FileFilter filterPfd = new ExtensionFileFilter(getString("txt_arcobat_reader_pdf"), "pdf");
            // Each setFileFilter call also adds the filter to the chooser's list and makes it
            // current, so the Office 2007 CSV filter, set last, is the one preselected.
            fileChooser.setFileFilter(filterPfd);
            FileFilter filterPfdLandscape = new ExtensionFileFilter(getString("txt_arcobat_reader_pdf_landscape"), "pdf");
            fileChooser.setFileFilter(filterPfdLandscape);
            FileFilter filterOds = new ExtensionFileFilter(getString("txt_open_document_ods"), "ods");
            fileChooser.setFileFilter(filterOds);
            FileFilter filterXml = new ExtensionFileFilter(getString("txt_office_xp_excel_xml"), "xml");
            fileChooser.setFileFilter(filterXml);
            FileFilter filterO2003 = new ExtensionFileFilter(getString("txt_office_2003_and_older"), "csv");
            fileChooser.setFileFilter(filterO2003);
            FileFilter filterO2007 = new ExtensionFileFilter(getString("txt_office_2007_and_newer"), "csv");
            fileChooser.setFileFilter(filterO2007);

            // adding radio buttons "all" or "selected" to fileChooser
            JComponent buttonPanel = initRadioButtonPanel();
            fileChooser.setAccessory(buttonPanel);

            fileChooser.setVisible(true);
            int status = fileChooser.showSaveDialog(component[0].getParent());

            if (status == JFileChooser.APPROVE_OPTION) {
                // The active filter decides the format, and the matching extension is added when
                // the name lacks it. "tabell" becomes "tabell.pdf", while "tabellpdf" lacks the
                // dot and becomes "tabellpdf.pdf". fileName itself is not updated; later steps
                // read getSelectedFile.
                String fileName = fileChooser.getSelectedFile().toString();
                if ((fileChooser.getFileFilter().equals(filterPfd)) || (fileChooser.getFileFilter().equals(filterPfdLandscape))) {
                    xmlFile = false;
                    odsFile = false;
                    pdfFile = true;
                    if (!(fileName.endsWith("pdf")) || (fileName.charAt(fileName.length() - 4) != '.')) {
                        String newFileName = fileName + ".pdf";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                    if (fileChooser.getFileFilter().equals(filterPfdLandscape)) {
                        landScape = true;
                    }
                }
                else if (fileChooser.getFileFilter().equals(filterOds)) {
                    xmlFile = false;
                    odsFile = true;
                    pdfFile = false;
                    if (!(fileName.endsWith("ods")) || (fileName.charAt(fileName.length() - 4) != '.')) {
                        String newFileName = fileName + ".ods";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                }
                else if (fileChooser.getFileFilter().equals(filterO2007)) {
                    columnEnd = Validate.getColumnDelimiter();
                    xmlFile = false;
                    odsFile = false;
                    pdfFile = false;
                    if (!(fileName.endsWith("csv")) || (fileName.charAt(fileName.length() - 4) != '.')) {
                        String newFileName = fileName + ".csv";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                }
                else if (fileChooser.getFileFilter().equals(filterO2003)) {
                    columnEnd = '\t';
                    xmlFile = false;
                    odsFile = false;
                    pdfFile = false;
                    if (!(fileName.endsWith("csv")) || (fileName.charAt(fileName.length() - 4) != '.')) {
                        String newFileName = fileName + ".csv";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                }
                else {
                    // Reached for the XML filter and for any other filter the chooser may offer.
                    xmlFile = true;
                    odsFile = false;
                    pdfFile = false;
                    if (!(fileName.endsWith("xml")) || (fileName.charAt(fileName.length() - 4) != '.')) {
                        String newFileName = fileName + ".xml";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                }

                // Finds the "all" button by its label text and copies its state into saveAllFlg,
                // which the table collectors read during the component walk below.
                Component[] cc = buttonPanel.getComponents();
                for (int i = 0; i < cc.length; i++) {
                    JRadioButton rb = (JRadioButton) cc[i];
                    if (rb.getText().equals(getString("lbl_all"))) {
                        if (rb.isSelected()) {
                            this.saveAllFlg = true;
                        }
                        else {
                            this.saveAllFlg = false;
                        }
                    }
                }
            }
            else if (status == JFileChooser.CANCEL_OPTION) {
                return null;
            }
        }

        // Runs in both modes and fills objectList and boldList, which every writer below reads.
        for (int i = 0; i < component.length; i++) {
            getComponentAsObjectList(component[i]);
        }

        if (save) {
            String fileStr = fileChooser.getSelectedFile().toString();
            if (fileStr != null) {
                try {
                    if (pdfFile) {
                        // The PDF table gets as many columns as the widest collected row. Shorter
                        // rows are filled out inside createPdfFile.
                        int noOfcolumns = getMaxNoOfColumns(objectList);
                        createPdfFile(objectList, noOfcolumns, boldList, fileStr, landScape);
                    }
                    else if (odsFile) {
                        int noOfcolumns = getMaxNoOfColumns(objectList);
                        // Blank column titles are used because each table's header already sits in
                        // the data as a bold row. toObjectArray pads shorter rows with nulls.
                        String[] columns = new String[noOfcolumns];
                        for (int i = 0; i < noOfcolumns; i++) {
                            columns[i] = " ";
                        }
                        TableModel model = new DefaultTableModel(toObjectArray(objectList, noOfcolumns), columns);
                        File odsFilef = new File(fileStr);
                        try {
                            SpreadSheet.export(model, odsFilef, XMLFormatVersion.getDefault());
                        }
                        catch (IOException e) {
                            logger.error(e.getMessage());
                        }
                    }
                    else if (xmlFile) {
                        StringBuilder sb = getAsXmlStringBuilder(objectList, boldList);
                        try {
                            // Written as UTF-8 to match the encoding in the XML declaration that
                            // getAsXmlStringBuilder emits.
                            outputStreamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileStr),
                                                                                           "UTF-8"));
                            outputStreamWriter.write(sb.toString());
                            outputStreamWriter.close();
                        }
                        catch (UnsupportedEncodingException e) {
                            logger.error(e.getMessage());
                        }
                        catch (FileNotFoundException e) {
                            logger.error(e.getMessage());
                        }
                        catch (IOException e) {
                            logger.error(e.getMessage());
                        }
                    }
                    else {
                        try {
                            filePrintStream = new PrintStream(new FileOutputStream(fileChooser.getSelectedFile()));
                        }
                        catch (FileNotFoundException e) {
                            logger.error(e.getMessage());
                        }
                        StringBuilder sb = getAsTabSeparatedStringBuilder(objectList, columnEnd);
                        filePrintStream.print(sb.toString());
                        filePrintStream.close();
                    }

                    if (!xmlFile && !odsFile) {
                        try {
                            // Only PDF and CSV files are opened after saving;
                            // GlobalInfo.displayURL gets 3 for PDF and 2 for CSV.
                            GlobalInfo.displayURL(fileChooser.getSelectedFile().toString(), (pdfFile ? 3 : 2));
                        }
                        catch (InterruptedException | IOException e) {
                            logger.error(e.getMessage());
                        }
                    }
                }
                catch (Exception e) {
                    // Any failure while writing, such as a DocumentException from iText, reaches
                    // the caller as a BTJPrintException carrying the message.
                    throw new BTJPrintException(e.getMessage());
                }
            }

            if (!xmlFile && !odsFile) {
                return "Not Null";
            }
            else {
                return null;
            }
        }

        // The non-save path always uses a tab separator, because columnEnd is only changed inside
        // the save dialog branch.
        return getAsTabSeparatedStringBuilder(objectList, columnEnd).toString();
    }

    /**
     * Walks the component tree recursively. A TabPanel contributes only its currently shown tab,
     * and BorderPanel children are visited in order. BookitJTable is tested ahead of JTable, so
     * its hidden-column handling wins. Components of any other type add nothing.
     */
    private void getComponentAsObjectList(Component c) {
        if (c instanceof TabPanel) {
            int currPnl = ((TabPanel) c).getCurrentPanelNdx();
            Component[] tabChildren = ((Panel) ((TabPanel) c).getTabPanel(currPnl)).getComponents();
            for (int i = 0; i < tabChildren.length; i++) {
                getComponentAsObjectList(tabChildren[i]);
            }
        }
        else if (c instanceof BorderPanel) {
            Component[] borderChildren = ((BorderPanel) c).getComponents();
            for (int i = 0; i < borderChildren.length; i++) {
                getComponentAsObjectList(borderChildren[i]);
            }
        }
        else if (c instanceof BookitJTable) {
            getBookitJTableAsObjectList((BookitJTable) c);
        }
        else if (c instanceof JTable) {
            getJTableAsObjectList((JTable) c);
        }
        else if (c instanceof PropertyListWindow) {
            getJTableAsObjectList(((PropertyListWindow) c).getPropertyMLst());
        }
    }

    /**
     * Adds one bold header row and then one row per exported table row, keeping only columns that
     * getColNotHide accepts, in view column order. With 5 columns and 2 hidden, every row array
     * has length 3. Selected rows are view indexes, and getValueAt is read by view row and view
     * column.
     */
    private void getBookitJTableAsObjectList(BookitJTable table) {
        int cols = table.getColumnCount();
        int colsNotHide = table.getNoColNotHide();

        int[] selectedRows = table.getSelectedRows();
        if (this.saveAllFlg) {
            // With saveAllFlg set, every row index from 0 to getRowCount()-1 replaces the
            // selection, so exports do not depend on what the user selected.
            selectedRows = new int[table.getRowCount()];
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = i;
            }
        }

        int rows = selectedRows.length;
        TableModel model = table.getModel();
        Object[] row = new Object[colsNotHide];

        int col = 0;
        for (int j = 0; j < cols; j++) {
            int modellIndex = table.getColumnModel().getColumn(j).getModelIndex();
            if (table.getColNotHide(modellIndex)) {
                row[col++] = model.getColumnName(modellIndex);
            }
        }

        objectList.add(row);
        boldList.add(true);

        for (int i = 0; i < rows; i++) {
            row = new Object[colsNotHide];
            col = 0;
            for (int j = 0; j < cols; j++) {
                int modellIndex = table.getColumnModel().getColumn(j).getModelIndex();
                if (table.getColNotHide(modellIndex)) {
                    try {
                        Object value = table.getValueAt(selectedRows[i], j);
                        // Null cells become "" so the writers output an empty cell and not their
                        // null placeholder.
                        row[col++] = (value == null ? "" : value);
                    }
                    catch (ClassCastException e) {
                        logger.error(e, e);
                    }
                }
            }

            objectList.add(row);
            boldList.add(false);
        }
    }

    /**
     * Same collection for a plain JTable with no hidden columns. The header comes from the model's
     * column names by index, and the values come from the table's view through getValueAt.
     */
    private void getJTableAsObjectList(JTable table) {
        int cols = table.getColumnCount();

        int[] selectedRows = table.getSelectedRows();
        if (this.saveAllFlg) {
            selectedRows = new int[table.getRowCount()];
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = i;
            }
        }

        int rows = selectedRows.length;
        TableModel model = table.getModel();
        Object[] row = new Object[cols];

        for (int j = 0; j < cols; j++) {
            row[j] = model.getColumnName(j);
        }

        objectList.add(row);
        boldList.add(true);

        for (int i = 0; i < rows; i++) {
            row = new Object[cols];
            for (int j = 0; j < cols; j++) {
                try {
                    Object value = table.getValueAt(selectedRows[i], j);
                    row[j] = (value == null ? "" : value);
                }
                catch (ClassCastException e) {
                    logger.error(e, e);
                }
            }

            objectList.add(row);
            boldList.add(false);
        }
    }

    /**
     * Returns the length of the longest row, or 0 for an empty list.
     */
    private int getMaxNoOfColumns(List<Object[]> info) {
        int size = 0;
        for (int i = 0; i < info.size(); i++) {
            Object[] rowInfo = info.get(i);
            if (size < rowInfo.length) {
                size = rowInfo.length;
            }
        }
        return size;
    }

    /**
     * Copies the rows into a rectangular array noOfCol wide. Cells past a row's end stay null, so
     * rows {a,b} and {c} with noOfCol 2 give {{a,b},{c,null}}.
     */
    static public Object[][] toObjectArray(List<Object[]> info, int noOfCol) {
        Object[][] objArr = new Object[info.size()][noOfCol];

        for (int i = 0; i < info.size(); i++) {
            Object[] rowInfo = info.get(i);

            for (int j = 0; j < rowInfo.length; j++) {
                objArr[i][j] = rowInfo[j];
            }
        }

        return objArr;
    }

    /**
     * Every cell, including the last one in a row, is followed by columnEnd, and every row ends
     * with a line separator. Strings lose embedded separators, Booleans and icons become localized
     * words, and nulls become a space. With ';', the row {"a", true, null} gives "a;" + the
     * txt_true text + "; ;".
     */
    static public StringBuilder getAsTabSeparatedStringBuilder(List<Object[]> info, char columnEnd) {
        StringBuilder sb = new StringBuilder();
        int rows = info.size();

        for (int i = 0; i < rows; i++) {
            Object[] rowInfo = info.get(i);

            for (int j = 0; j < rowInfo.length; j++) {
                if (rowInfo[j] instanceof String) {
                    sb.append(removeSeparators(rowInfo[j], columnEnd));
                }
                else if (rowInfo[j] instanceof Boolean) {
                    if ((Boolean) rowInfo[j] == true) {
                        sb.append(getString("txt_true"));
                    }
                    else if ((Boolean) rowInfo[j] == false) {
                        sb.append(getString("txt_false"));
                    }
                    else {
                        sb.append(" ");
                    }
                }
                else if (rowInfo[j] instanceof ImageIcon) {
                    sb.append(getImageIconDescription(rowInfo[j]));
                }
                else if (rowInfo[j] != null) {
                    sb.append(rowInfo[j]);
                }
                else {
                    sb.append(" ");
                }
                sb.append(columnEnd);
            }

            sb.append(PrintConst.LINE_SEPARATOR);
        }

        return sb;
    }

    /**
     * Produces an Excel XML Spreadsheet workbook with a single sheet and one bold style. boldList,
     * when given, must have an entry for every row in info. Null cells produce no Cell element.
     * Integers are typed as Number, and every other value is written as String text.
     */
    static public StringBuilder getAsXmlStringBuilder(List<Object[]> info, List<Boolean> boldList) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("<ss:Workbook xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("<ss:Styles>");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("<ss:Style ss:ID=\"bold\">");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("<ss:Font ss:Bold=\"1\"/>");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("</ss:Style>");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("</ss:Styles>");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("<ss:Worksheet ss:Name=\"Blad1\">");
        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("<ss:Table>");
        int rows = info.size();

        for (int i = 0; i < rows; i++) {
            Object[] rowInfo = info.get(i);
            if (boldList != null && boldList.get(i)) {
                sb.append("<ss:Row ss:StyleID=\"bold\">");
            }
            else {
                sb.append("<ss:Row>");
            }

            sb.append(PrintConst.LINE_SEPARATOR);

            for (int j = 0; j < rowInfo.length; j++) {
                if (rowInfo[j] != null) {
                    sb.append("<ss:Cell>");
                    sb.append(PrintConst.LINE_SEPARATOR);
                    sb.append("<ss:Data ss:Type=");
                    if (rowInfo[j] instanceof String) {
                        sb.append("\"String\">");
                        sb.append(escapeXml((String) rowInfo[j]));
                    }
                    else if (rowInfo[j] instanceof Boolean) {
                        sb.append("\"String\">");
                        if ((Boolean) rowInfo[j] == true) {
                            sb.append(getString("txt_true"));
                        }
                        else if ((Boolean) rowInfo[j] == false) {
                            sb.append(getString("txt_false"));
                        }
                        else {
                            sb.append(" ");
                        }
                    }
                    else if (rowInfo[j] instanceof ImageIcon) {
                        sb.append("\"String\">");
                        sb.append(getImageIconDescription(rowInfo[j]));
                    }
                    else if (rowInfo[j] instanceof Integer) {
                        sb.append("\"Number\">");
                        sb.append(rowInfo[j]);
                    }
                    else {
                        sb.append("\"String\">");
                        sb.append(escapeXml(rowInfo[j].toString()));
                    }
                    sb.append("</ss:Data>");
                    sb.append(PrintConst.LINE_SEPARATOR);
                    sb.append("</ss:Cell>");
                    sb.append(PrintConst.LINE_SEPARATOR);
                }
            }

            sb.append("</ss:Row>");

            sb.append(PrintConst.LINE_SEPARATOR);
        }

        sb.append("</ss:Table>");

        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("</ss:Worksheet>");

        sb.append(PrintConst.LINE_SEPARATOR);
        sb.append("</ss:Workbook>");

        sb.append(PrintConst.LINE_SEPARATOR);

        return sb;
    }

    // Escapes cell text so that it cannot break the XML markup
    private static String escapeXml(String text) {
        // "&" is replaced first so that the entities added next are not escaped again. For
        // example, "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Writes the rows as one borderless, unpadded iText table on A4, rotated for landscape, with
     * margins of 5 left and right and 50 top and bottom. Every cell uses 8-point sansserif, bold
     * for header rows. A failure to open the output file throws FileNotFoundException to the
     * caller.
     */
    static public void createPdfFile(List<Object[]> info, int noOfcolumns, List<Boolean> boldList, String fileName, boolean landScape)
        throws FileNotFoundException, DocumentException {
        Document document;
        if (landScape) {
            document = new Document(PageSize.A4.rotate(), 5, 5, 50, 50);
        }
        else {
            document = new Document(PageSize.A4, 5, 5, 50, 50);
        }
        PdfWriter.getInstance(document, new FileOutputStream(fileName));
        document.open();

        PdfPTable table = new PdfPTable(noOfcolumns);

        table.setTotalWidth(document.getPageSize().getWidth());

        int rows = info.size();
        for (int i = 0; i < rows; i++) {
            Object[] rowInfo = info.get(i);
            // A new Font is built per row so that setting bold for a header row does not carry
            // into later rows.
            com.itextpdf.text.Font font = new com.itextpdf.text.Font();
            font.setFamily("sansserif");
            font.setSize(8);
            if (boldList != null && boldList.get(i)) {
                font.setStyle(com.itextpdf.text.Font.BOLD);

            }
            else {
                font.setStyle(com.itextpdf.text.Font.NORMAL);
            }

            for (int j = 0; j < rowInfo.length; j++) {

                PdfPCell cell = new PdfPCell();
                cell.setPadding(0);
                cell.setBorder(0);

                Chunk chunk;
                if (rowInfo[j] != null) {
                    chunk = new Chunk(rowInfo[j].toString(), font);

                }
                else {
                    chunk = new Chunk("", font);
                }
                cell.addElement(chunk);
                table.addCell(cell);
            }

            // Fills the rest of a short row with default cells, so a table header narrower than
            // noOfcolumns does not run into the next row.
            table.completeRow();
        }
        document.add(table);

        document.close();
    }

    /**
     * Keeps a text cell from breaking the delimited layout. The platform line separator is removed
     * first, then the column separator and any leftover '\n' become spaces. With ';', "a;b\nc"
     * gives "a b c", and on Windows "x\r\ny" gives "xy".
     */
    private static String removeSeparators(Object inStr, char columnEnd) {
        String retStr = (String) inStr;
        retStr = retStr.replace(columnEnd, ' ');
        retStr = retStr.replace(PrintConst.LINE_SEPARATOR, "");
        retStr = retStr.replace('\n', ' ');
        return retStr;
    }

    /**
     * Turns a status icon into text, matching its description against either an image path or the
     * already localized word. A null icon reads as txt_false and a null description as a space.
     * Any other description returns null.
     */
    private static String getImageIconDescription(Object oIcon) {
        ImageIcon icon = (ImageIcon) oIcon;
        String retStr = null;
        if (icon == null) {
            retStr = getString("txt_false");
        }
        else if (icon.getDescription() == null) {
            retStr = " ";
        }
        else if (icon.getDescription().equals("/images/no_check.gif")) {
            retStr = getString("txt_false");
        }
        else if (icon.getDescription().equals(getString("txt_false"))) {
            retStr = getString("txt_false");
        }
        else if (icon.getDescription().equals("/images/tick_green.gif")) {
            retStr = getString("txt_true");
        }
        else if (icon.getDescription().equals(getString("txt_true"))) {
            retStr = getString("txt_true");
        }
        else if (icon.getDescription().equals("/images/stop_transp.png")) {
            retStr = getString("head_stop");
        }
        else if (icon.getDescription().equals(getString("head_stop"))) {
            retStr = getString("head_stop");
        }
        else if (icon.getDescription().equals("/images/warning_transp.png")) {
            retStr = getString("txt_warning");
        }
        else if (icon.getDescription().equals(getString("txt_warning"))) {
            retStr = getString("txt_warning");
        }

        return retStr;
    }

    /**
     * Accepts directories, so the user can browse into folders. It also accepts files whose
     * lower-cased path ends in "." plus the extension, so "Tabell.PDF" matches "pdf"; the
     * extension must therefore be given in lower case.
     */
    private class ExtensionFileFilter extends FileFilter {

        String description;
        String extensions;

        public ExtensionFileFilter(String description, String extension) {
            this.description = description;
            this.extensions = extension;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }

            String path = file.getAbsolutePath().toLowerCase();
            // The dot check stops names like "tabellpdf" from matching the extension "pdf".
            if (path.endsWith(extensions) && (path.charAt(path.length() - extensions.length() - 1) == '.')) {
                return true;
            }

            return false;
        }
    }


    /**
     * Save dialog that asks before replacing a file. approveSelection returns without closing the
     * dialog unless the file is new or the user confirms.
     */
    public class BTJFileChooser
        extends JFileChooser {

        private static final long serialVersionUID = 1L;

        public BTJFileChooser(String baseDir) {
            super(baseDir);
        }

        @Override
        public void approveSelection() {
            if (!validateFile(getSelectedFile())) {
                return;
            }

            super.approveSelection();
        }

        private boolean validateFile(File file) {

            // Make sure file with this name to save does not exist.
            if (file.exists()) {
                // The question defaults to button 1, so the file is replaced only when the user
                // picks answer 0.
                int answer = displayQuestionDlg(getString("txt_file_exist_replace", file.getName()), 1);
                if (answer == 0) {
                    return true;
                }

                return false;
            }

            return true;
        }
    }

    /**
     * Logs and beeps, then returns the index of the button the user chose. customDlg must already
     * have been created by printToFile or getPrinter.
     */
    public int displayQuestionDlg(String questStr, int pDefaultBtn) {
        logger.info("QuestionDlg: " + questStr);

        toolkit.beep();
        return customDlg.showDlg(4,
                                 questStr,
                                 13,
                                 pDefaultBtn);
    }

    /**
     * Same as displayQuestionDlg, with the dialog kind and button set that getPrinter uses for its
     * save-default question.
     */
    public int displayQuestionInformationDlg(String questStr, int pDefaultBtn) {
        logger.info("QuestionDlg: " + questStr);

        toolkit.beep();
        return customDlg.showDlg(2,
                                 questStr,
                                 14,
                                 pDefaultBtn);
    }



    /**
     * Returns the locale specific string from the resource bundle for the specified resource. In case anything goes
     * wrong return a string indicating where the error occurred.
     * 
     * @param key
     *            The name of the resource.
     * @return The locale specific string.
     */
    private static String getString(String key) {
        try {
            // A null bundle or a missing key falls into the catch, so callers always get text
            // back, for example "?lbl_all".
            return resourceBundleS.getString(key);
        }
        catch (Exception e) {
            return new String("?" + key);
        }
    }

    /**
     * Returns the locale specific string from the resource bundle for the specified resource with the given values
     * filled in. In case anything goes wrong return a string indicating where the error occurred.
     * 
     * @param key
     *            The name of the resource.
     * @param value
     *            The values to be put into the placeholders "{0}", "{1}", ... of the string.
     * @return The locale specific string.
     */
    private String getString(String key, String ... value) {
        // Fills {0}, {1} and so on in the looked-up pattern. For example, a pattern "{0} exists"
        // with "a.csv" gives "a.csv exists".
        return MessageFormat.format(getString(key), (Object[]) value);
    }

    /**
     * Loads the bundle only once for all instances, from the database when
     * GlobalParams.RESOURCES_FROM_DB is set, falling back to the property bundle on SQLException.
     * Any other failure is logged and leaves the bundle null.
     */
    private void initiateResourceBundleS() {
        if (resourceBundleS == null) {
            try {
                String fullPath = this.getClass().getName();
                int index = fullPath.lastIndexOf('.');
                String className = fullPath.substring(index + 1);
                String packageName = fullPath.substring(0, index);

                if (GlobalParams.RESOURCES_FROM_DB) {
                    try {
                        resourceBundleS = new DatabaseResourceBundle(packageName, className);
                    }
                    catch (SQLException e) {
                        resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
                    }
                }
                else {
                    resourceBundleS = ResourceBundle.getBundle(packageName + RESOURCES + className);
                }
            }
            catch (Exception ex) {
                logger.debug("Exception: ", ex);
            }
        }
    }


    /**
     * Builds the "all" / "selected" choice shown beside the save dialog, with the two buttons
     * stacked and grouped so only one can be on. "all" starts selected. printToFile finds "all" by
     * its label text, so the two labels must differ.
     */
    public JComponent initRadioButtonPanel() {
        final int COMPONENT_DISTANCE = 2;
        JPanel radioButtonPanel = new JPanel();
        JRadioButton all = new JRadioButton();
        JRadioButton selected = new JRadioButton();
        ButtonGroup bg = new ButtonGroup();

        radioButtonPanel.setLayout(new GridBagLayout());

        all.setText(getString("lbl_all"));
        radioButtonPanel.add(all, new GridBagConstraints(
                                                         0, 0, // X, Y
                                                         1, 1, // width, height
                                                         0.0, 0.0, // weightx, weighty
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(0, 0, COMPONENT_DISTANCE, 0),
                                                         0, 0));
        selected.setText(getString("lbl_selected"));
        radioButtonPanel.add(selected, new GridBagConstraints(
                                                              0, 1, // X, Y
                                                              1, 1, // width, height
                                                              0.0, 0.0, // weightx, weighty
                                                              GridBagConstraints.CENTER,
                                                              GridBagConstraints.BOTH,
                                                              new Insets(0, 0, 0, 0),
                                                              0, 0));

        bg.add(all);
        bg.add(selected);

        all.setSelected(true);

        return radioButtonPanel;
    }

    /**
     * @param saveAllFlg the saveAllFlg to set
     */
    public void setSaveAllFlg(boolean saveAllFlg) {
        // Lets callers choose between all rows and selected rows when printToFile runs without the
        // save dialog, which is the only other place that sets this flag.
        this.saveAllFlg = saveAllFlg;
    }

}
