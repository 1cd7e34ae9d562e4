/*
 * Prints text labels in one of two ways: through Java's printing API, or, when the printer
 * parameters carry an escape sequence, by writing control codes and text to a temporary file that
 * an external spooler sends to the printer. printLabel copies position, font and text into fields
 * and hands this object to a PrinterJob, which calls print back to draw the page. Because print
 * reads the fields the latest printLabel call set, one instance can serve only one job at a time.
 * A static helper removes queued entries by loan id.
 */
package se.obteza.humlan.services;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.PrintService;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.constants.PrintConst;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.mainframe.GlobalInfo;

public
   class PrintLabel implements Printable
{
   private static Logger logger = Logger.getLogger(PrintLabel.class);
   /**
    * Set by printLabel and read by print; xpos and ypos are in points.
    */
   private String toPrint = null;
   private int xpos, ypos;
   private String fontName;
   private int fontSize;
   private int fontStyle;
   private int orientation;

   public PrintLabel()
      {
      }

   public int print(Graphics gg, PageFormat pageFormat, int pPageIndex) throws PrinterException
      {
      // The label is always a single page, and returning NO_SUCH_PAGE for index 1 ends the job.
      if (pPageIndex > 0) return Printable.NO_SUCH_PAGE;

      Graphics2D g = (Graphics2D)gg;

      // The first baseline is at ypos and each further line moves down by fontSize points, so ypos
      // 28 with fontSize 10 gives baselines 28, 38 and 48.
      int y = ypos;
      int x = xpos;
      g.setFont(new Font(fontName, fontStyle, fontSize));

      // StringTokenizer skips empty tokens, so blank lines in the text leave no vertical gap.
      StringTokenizer token = new StringTokenizer(toPrint, "\n");

      while (token.hasMoreTokens())
         {
         g.drawString(token.nextToken(), x, y);
         y = y + fontSize;
         }
      return Printable.PAGE_EXISTS;
      }

   public
      void printLabel(PrinterParamCon pPrinterParamCon, String pToPrint, int pCopies
      ) throws PrinterException
      {
      toPrint = pToPrint;

      // Convert millimetres to points (1/72 inch).
      xpos = (int)((pPrinterParamCon.getXpos()
                    .intValue() - 1) * 72 / 25.4);
      // The minus one makes a parameter of 1 mm mean the page edge; Ypos 11 gives 10 * 72 / 25.4 =
      // 28.3, truncated to 28 points.
      ypos = (int)((pPrinterParamCon.getYpos()
                    .intValue() - 1) * 72 / 25.4);
      fontName = pPrinterParamCon.getFont();
      fontSize = pPrinterParamCon.getFontSize();
      fontStyle = pPrinterParamCon.getFontStyle();
      orientation = pPrinterParamCon.getOrientation();

      PrinterJob job = PrinterJob.getPrinterJob();
      PrintService[] pservs = PrinterJob.lookupPrintServices();

      // If no service name matches exactly, the job keeps its default service; if several match,
      // the last one wins.
      for (int i = 0; i < pservs.length; i++)
         {
         if (pservs[i].getName()
                      .compareTo(pPrinterParamCon.getPrinterName()) == 0)
            {
            job.setPrintService(pservs[i]);
            }
         }

      PageFormat printPageFormat = job.defaultPage();
      // Orientation 0 builds a margin-free paper from XSize and YSize in millimetres, so 100 by 50
      // gives 283.46 by 141.73 points, then turns it to landscape.
      if (orientation == 0)
         {
         Paper printPaper = new Paper();

         double widthPaper  = pPrinterParamCon.getXSize().intValue() * 72 / 25.4;
         double heightPaper = pPrinterParamCon.getYSize().intValue() * 72 / 25.4;

         printPaper.setSize(widthPaper, heightPaper);
         printPaper.setImageableArea(0, 0, widthPaper, heightPaper);
         printPageFormat.setPaper(printPaper);
         printPageFormat.setOrientation(PageFormat.LANDSCAPE);
         }
      else
         {
         // Any other orientation keeps the default page, shrinking the paper by 2 points and the
         // imageable area by 5.
         Paper printPaper = printPageFormat.getPaper();
         printPaper.setSize(printPageFormat.getWidth() - 2.0, printPageFormat.getHeight() - 2.0);
         printPaper.setImageableArea(0, 0, printPageFormat.getWidth() - 5, printPageFormat.getHeight() - 5);
         printPageFormat.setPaper(printPaper);
         }

      job.setPrintable(this, printPageFormat);
      job.setCopies(pCopies);
      // print blocks until the job is spooled and calls back this object's print method.
      job.print();
      }

   public
      void printBiblLabel(PrinterParamCon pPrinterParamCon, String pToPrint, int pCopies
      ) throws PrinterException
      {
      // An empty escape sequence selects the Java printing path; anything else selects the raw
      // spooler path.
      if (pPrinterParamCon.getEscSeq().length() <= 0)
         {
         printLabel(pPrinterParamCon, pToPrint, pCopies);
         return;
         }

      printBiblOldStyleLabel(pPrinterParamCon, pToPrint, pCopies);
      return;
      }

/**
* Prints a label by writing the escape sequence and the text to a temporary file
* and spooling it to the printer with spool_file.exe.
* @param pPrinterParamCon
* @param pToPrint information to print formatted how it should be printed
* @param pCopies number of copies to print
*/
private
   void printBiblOldStyleLabel(PrinterParamCon pPrinterParamCon, String pToPrint, int pCopies)
   {
   try
      {
      String bookitInstallRoot = Tools.getInstallRoot();
      StringBuilder filename = new StringBuilder();
      filename.append(Integer.toString(GlobalInfo.getSequenceId()));
      filename.append(GlobalInfo.getUserId());
      File tmpFile = File.createTempFile(filename.toString(), ".txt");
      FileWriter fw = new FileWriter(tmpFile);
      StringBuilder sb = new StringBuilder();

      // Put all printer-controller-symbols into the string buffer.
      int[] arr = splitStringOfInts(pPrinterParamCon.getEscSeq(), ",");
      // The escape sequence is comma-separated decimal codes, each becoming one character, so
      // "65,66" adds "AB".
      for (int i = 0; i < arr.length; i++)
         {
         sb.append((char)arr[i]);
         }

      // Put all characters of the "real" barcode-data into the string buffer.
      char[] ca = pToPrint.toCharArray();
      for (int i = 0; i < ca.length; i++)
         {
         // A space is inserted before each newline, so every line but the last ends with a
         // trailing space.
         if (ca[i] == '\n')
            sb.append(" ").append(ca[i]);
         else
            sb.append(ca[i]);
         }

      // Get the complete string to print and write it into the text-file, rowwise with
      // PrintConst.LINE_SEPARATOR as row-break.
      String s = sb.toString();

      // Rows are joined with LINE_SEPARATOR and no separator follows the last row; empty rows are
      // dropped by the tokenizer.
      StringTokenizer t = new StringTokenizer(s, "\n");
      boolean first = true;
      while (t.hasMoreTokens())
         {
         if (first)
            first = false;
         else
            fw.write(PrintConst.LINE_SEPARATOR);
         String str = t.nextToken();
         fw.write(str);
         }
      // A form feed closes the page after the final row.
      fw.write("\f");
      fw.flush();
      fw.close();


      String command;
      Process process;

      // The spooler runs once per copy, reusing the same file.
      for (int i = 0; i < pCopies; ++i)
         {
         command = bookitInstallRoot + "/bin/spool_file.exe " + tmpFile.getAbsolutePath() + " \"" + pPrinterParamCon.getPrinterName() + "\"";
         logger.info("Printing with command: " + command);
         process = Runtime.getRuntime().exec(command);

         // Be able to read the output and error from the separate process!
         BufferedInputStream bisOut = new BufferedInputStream(process.getInputStream());
         BufferedInputStream bisErr = new BufferedInputStream(process.getErrorStream());

         // Give the process time to produce output before reading it.
         try
            {
            // Each stream is read only once, up to 2000 bytes, and the process is never waited on,
            // so later or longer output goes unlogged.
            Thread.sleep(1500);
            }
         catch (InterruptedException ie)
            {
            }
         byte[] b1 = new byte[2000];
         byte[] b2 = new byte[2000];
         int length1, length2;
         length1 = bisOut.read(b1);
         length2 = bisErr.read(b2);
         if (length1 > 0)
            {
            String out1 = new String(b1, 0, length1);
            logger.info("output from spool_file.exe: " + out1);
            }
         if (length2 > 0)
            {
            String out2 = new String(b2, 0, length2);
            logger.info("error from spool_file.exe: " + out2);
            }
         }

      // The file is kept until the JVM exits rather than deleted here.
      tmpFile.deleteOnExit();
      }
   catch (IOException e)
      {
      // IOException is only logged, so callers of printBiblLabel get no exception from this path.
      logger.error(e.toString(), e);
      }
   }

 private int[] splitStringOfInts(String toSplit, String delim)
   {
   StringTokenizer tokenizer = new StringTokenizer(toSplit, delim);
   // Empty fields between adjacent delimiters are skipped; a non-numeric field throws
   // NumberFormatException.
   int[] retArr = new int[tokenizer.countTokens()];
   int index = 0;
   while (tokenizer.hasMoreTokens())
      {
      String token = tokenizer.nextToken().trim();
      retArr[index] = (Integer.valueOf(token)).intValue();
      index++;
      }

   return retArr;

   }


 public static
    int removeLabelsFromPrintVec(Integer[] labelsToRenew,
                                 Vector<PrintTransCon> pPrintVec,
                                 int copiesToRenew
                                 )
    {
    // Each loan id lowers the count by one even when no entry matches, so 3 copies and 2 ids
    // return 1.
    for (Integer nextLoanId : labelsToRenew)
       {
       --copiesToRenew;
       PrintTransCon printTransCon = null;
       Iterator<PrintTransCon> it = pPrintVec.iterator();
       while (it.hasNext())
          {
          printTransCon = it.next();
          if (printTransCon.loanIdStr.equals(nextLoanId.toString()))
             {
             // Only the first match is removed, and the break stops iterating a vector just
             // changed outside its iterator.
             pPrintVec.removeElement(printTransCon);
             break;
             }
          }
       }
    return copiesToRenew;
    }
}// end of PrintLabel
