package se.obteza.humlan.circulation;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;

/**
 * Frame for searching borrowers by many criteria and printing the hits. The print state
 * (selectedCounter, printRow, rows) lives in fields, so printing can resume on a new page where
 * the previous page stopped. rows must be set before printing. An empty array prints every row.
 */
public class MBorrowerJFrame extends BookitJFrame {

	// The Log4j logger
	private static Logger logger =
		Logger.getLogger(MBorrowerJFrame.class);

	/** The row you want to count in printSelection() */
 	private int selectedCounter = 0;
	
	/** current row in printSelection() */
 	private int printRow = 0;
	
	/** number of printed headers */
 	@SuppressWarnings("unused") //$NON-NLS-1$
	private int headerCounter = 0;

 	//------------------------------------------------------------------------
	// START DECLARATION
	//------------------------------------------------------------------------

 	// Defines the rows that should be printed; empty means all rows
	private int[] rows;

	// Labels in the Criteria Panel
	private JLabel institutionLbl = new JLabel();
	/**
	 * printHeader treats index 0 of every combo box in this panel as "no criterion", so the first
	 * entry must stay the neutral choice.
	 */
	private JComboBox<String> institutionChoice = new JComboBox<String>();
	private JLabel borrCatLbl = new JLabel();
	private JComboBox<String> borrCatChoice = new JComboBox<String>();
	private JLabel borrGrpLbl = new JLabel();
	private JComboBox<String> borrTypeChoice = new JComboBox<String>();
	private JLabel borrExtra1Lbl = new JLabel();
	private JComboBox<String> borrExtra1Choice = new JComboBox<String>();
	private JLabel borrExtra2Lbl = new JLabel();
	private JComboBox<String> borrExtra2Choice = new JComboBox<String>();
	private JLabel geMsgTypeLbl = new JLabel();
	private JComboBox<String> geMsgTypeChoice = new JComboBox<String>();
	private JLabel remDateLbl = new JLabel();
	private DateJTextField remDateFromTxtFld = new DateJTextField(this);
	private DateJTextField remDateToTxtFld = new DateJTextField(this,1);
	private JLabel ageLbl = new JLabel();
	private DateJTextField ageFromTxtFld = new DateJTextField(this);
	private DateJTextField ageToTxtFld = new DateJTextField(this,1);
	private JLabel debtAmountLbl = new JLabel();
	private BookitJTextField debtAmountFromTxtFld = new BookitJTextField();
	private JLabel createdLbl = new JLabel();
	private DateJTextField createdFromTxtFld = new DateJTextField(this);
	private DateJTextField createdToTxtFld = new DateJTextField(this,1);
	private JLabel validToLbl = new JLabel();
	private DateJTextField validToFromTxtFld = new DateJTextField(this);
	private DateJTextField validToToTxtFld = new DateJTextField(this,1);
	private JLabel debtDateLbl = new JLabel();
	private DateJTextField debtDateFromTxtFld = new DateJTextField(this);
	private DateJTextField debtDateToTxtFld = new DateJTextField(this,1);
	private JLabel autoUpdateLbl = new JLabel();
	private JComboBox<String> autoUpdateTypeChoice = new JComboBox<String>();
	private JCheckBox noDaysInactiveChkBx = new JCheckBox();
	private JCheckBox noDaysActiveChkBx = new JCheckBox();
	private JTextField noDaysInactiveTxtFld = new JTextField();
	private JLabel noDaysInactive2Lbl = new JLabel();
	private JLabel extraEligibilityLbl = new JLabel();
	private JComboBox<String> extraEligibilityChoice = new JComboBox<String>();
	private JLabel emailLabel = new JLabel();
	private JTextField emailTxtFld = new JTextField();
	private JLabel emailTypeLbl = new JLabel();
	private JComboBox<String> emailTypeChoice = new JComboBox<String>();
	private JLabel postCodeLbl = new JLabel();
	private JTextField postCodeTxtFld = new JTextField();
	private JLabel phoneLbl = new JLabel();
	private JTextField phoneTxtFld = new JTextField();	
	private JLabel cityLbl = new JLabel();
	private JTextField cityTxtFld = new JTextField();
	private JLabel SMSLbl = new JLabel();
	private JComboBox<String> SMSChoice = new JComboBox<String>();
	private JLabel acceptMailingsLbl = new JLabel();
	private JComboBox<String> acceptMailingsChoice = new JComboBox<String>();
   //------------------------------------------------------------------------
	// END DECLARATION
	//------------------------------------------------------------------------		
	
	BookitJTable<Integer, BorrRecCon> hitListTable;
	/**
	 * When every row is printed, records are read from this model by counter. When rows are
	 * selected, they are read from hitListTable by the stored index.
	 */
	OrderedTableModel<Integer, BorrRecCon> hitListTableModel;

	/**
	 * Prints headers.
	 * @param page the Graphics 
	 * @param pf the PageFormat
	 * @param pageIndex the current page.
	 * @throws EndOfPageException when end of page has been reached
	 * @throws BTJPrintException BookIT print exception
	 */
	private void printHeader(Graphics page, PageFormat pf, int pageIndex)
		throws EndOfPageException, BTJPrintException {

		String startSep =
			"==================================================================";
		String headerDateStr = null;		
		String borrCatStr = null;
		String borrOrgStr = null;
		String borrTypeStr = null;
		String extra1Str = null;
		String extra2Str = null;
		String msgTypeStr = null;	
		String autoUpdateTypeStr = null;
		String postCodeStr = null;
		String phoneStr = null;
		String cityStr = null;
		String remDateStr = null;
		String ageStr = null;
		String debtStr = null;
		String inactiveStr = null;
		String activeStr = null;
		String extraeligibilityStr = null;
		String emailtypeStr = null;
		String emailStr = null;
		String smsTypeStr = null;
		String createdStr = null;
		String validToStr = null;
		String debtDateStr = null;
		String acceptMailingsString = null;

		// First, retrieve information from the GUI...
		//---------------------------------------------------------------------

		// Debt amount.
		if (debtAmountFromTxtFld.getText().trim().length() != 0) {
			// Emptiness is tested on the trimmed text, but the untrimmed text is what gets
			// printed.
			debtStr = debtAmountLbl.getText() + "  " +
			debtAmountFromTxtFld.getText();
		}
		
		// Inactive no days.
		if (noDaysInactiveChkBx.isSelected()) {
			inactiveStr = noDaysInactiveChkBx.getText() + "  " +
				noDaysInactiveTxtFld.getText() + " " + noDaysInactive2Lbl.getText();

		}
		
		// Active no days.
		if (noDaysActiveChkBx.isSelected()) {
			// Active days reads its count from the same text field and suffix label as inactive
			// days.
			activeStr = noDaysActiveChkBx.getText() + "  " +
				noDaysInactiveTxtFld.getText() + " " + noDaysInactive2Lbl.getText();

		}

		// Reminder date.
		if (remDateFromTxtFld.getText().trim().length() != 0 &&
			remDateToTxtFld.getText().trim().length() != 0) {

			// A full range prints as "from - to". If only one side is filled, just that value is
			// printed, with no sign of whether it is the lower or upper bound.
			remDateStr = remDateLbl.getText() + "  " +
				remDateFromTxtFld.getText() + " - "
				+ remDateToTxtFld.getText();
		} else if (remDateFromTxtFld.getText().trim().length() != 0) {
			remDateStr = remDateLbl.getText() + "  "
					+ remDateFromTxtFld.getText();
		} else if (remDateToTxtFld.getText().trim().length() != 0) {
			remDateStr = remDateLbl.getText() + "  "
				+ remDateToTxtFld.getText();
		}

		// Age.
		if (ageFromTxtFld.getText().trim().length() != 0 &&
				ageToTxtFld.getText().trim().length() != 0) {

			// Age, creation, valid-to and debt-date ranges use " > " between the bounds, unlike
			// the reminder date's " - ".
			ageStr =
				ageLbl.getText() + "  " + ageFromTxtFld.getText() + " > " +
				ageToTxtFld.getText();
		} else if (ageFromTxtFld.getText().trim().length() != 0) {
			ageStr = ageLbl.getText() + "  " + ageFromTxtFld.getText();
		} else if (ageToTxtFld.getText().trim().length() != 0) {
			ageStr = ageLbl.getText() + "  " + ageToTxtFld.getText();
		}

		// City.
		if (cityTxtFld.getText().trim().length() != 0) {
			cityStr =
				cityLbl.getText() + "  " + cityTxtFld.getText();
		}
		
		// Phone.
		if (phoneTxtFld.getText().trim().length() != 0) {
			phoneStr =
				phoneLbl.getText() + " " + phoneTxtFld.getText();
		}		
		
		// Postcode.
		if (postCodeTxtFld.getText().trim().length() != 0) {
			postCodeStr =
				postCodeLbl.getText() + "  " + postCodeTxtFld.getText();
		}
		
		// Message Type.
		if (geMsgTypeChoice.getSelectedIndex() != 0) {
			msgTypeStr =
				geMsgTypeLbl.getText() + "  " + geMsgTypeChoice.getSelectedItem();
		}
		// Auto Update type
		if (autoUpdateTypeChoice.getSelectedIndex() != 0) {
			autoUpdateTypeStr =
				autoUpdateLbl.getText() + "  " + autoUpdateTypeChoice.getSelectedItem();
		}

		// Patron type.
		if (borrTypeChoice.getSelectedIndex() != 0) {
			borrTypeStr =
				borrGrpLbl.getText() + "  " + borrTypeChoice.getSelectedItem();
		}

		// Patron extra field 1.
		if (borrExtra1Choice.getSelectedIndex() != 0) {
			extra1Str =
				borrExtra1Lbl.getText() + "  " + borrExtra1Choice.getSelectedItem();
		}

		// Patron extra field 2.
			if (borrExtra2Choice.getSelectedIndex() != 0) {
				extra2Str =
					borrExtra2Lbl.getText() + "  " + borrExtra2Choice.getSelectedItem();
			}

		// Patron organisation.
			if (institutionChoice.getSelectedIndex() != 0) {
				borrOrgStr =
					institutionLbl.getText() + "  " + institutionChoice.getSelectedItem();
			}

		// Patron category.
			if (borrCatChoice.getSelectedIndex() != 0) {
				borrCatStr =
					borrCatLbl.getText() + "  " + borrCatChoice.getSelectedItem();
			}

	    //e-mail type
			if (emailTypeChoice.getSelectedIndex() != 0) {
				emailtypeStr =
					emailTypeLbl.getText() + "  " + emailTypeChoice.getSelectedItem();
			}

			//extra eligibility
			if (extraEligibilityChoice.getSelectedIndex() != 0) {
				extraeligibilityStr =
					extraEligibilityLbl.getText() + "  " + extraEligibilityChoice.getSelectedItem();
			}
			
			//e-mail
			if (emailTxtFld.getText().trim().length() != 0) {
				emailStr =
					emailLabel.getText() + "  " + emailTxtFld.getText();
			}

			// SMS Message Type.
			if (SMSChoice.getSelectedIndex() != 0) {
				smsTypeStr =
					SMSLbl.getText() + "  " + SMSChoice.getSelectedItem();
			}
			
			//created date
			if (createdFromTxtFld.getText().trim().length() != 0 &&
					createdToTxtFld.getText().trim().length() != 0) {

				createdStr = createdLbl.getText() + "  "
					+ createdFromTxtFld.getText() + " > "
					+ createdToTxtFld.getText();

			} else if (createdFromTxtFld.getText().trim().length() != 0) {
				createdStr = createdLbl.getText() + "  "
						+ createdFromTxtFld.getText();
			} else if (createdToTxtFld.getText().trim().length() != 0) {
				createdStr = createdLbl.getText() + "  " +
						createdToTxtFld.getText();
			}
			
			
			//valid to date
			if (validToFromTxtFld.getText().trim().length() != 0 &&
					validToToTxtFld.getText().trim().length() != 0) {

				validToStr = validToLbl.getText() + "  "
				+ validToFromTxtFld.getText() + " > " + validToToTxtFld.getText();

			} else if (validToFromTxtFld.getText().trim().length() != 0) {
				validToStr = validToLbl.getText() + "  "
					  + validToFromTxtFld.getText();
			} else if (validToToTxtFld.getText().trim().length() != 0) {
				validToStr = validToLbl.getText() + "  "
					  + validToToTxtFld.getText();
			}
			
			//debt date 
			if (debtDateFromTxtFld.getText().trim().length() != 0 &&
					debtDateToTxtFld.getText().trim().length() != 0) {
				debtDateStr = debtDateLbl.getText() + "  " +
					debtDateFromTxtFld.getText() + " > " + debtDateToTxtFld.getText();

			} else if (debtDateFromTxtFld.getText().trim().length() != 0) {
				debtDateStr = debtDateLbl.getText() + "  " +
					debtDateFromTxtFld.getText();
			} else if (debtDateToTxtFld.getText().trim().length() != 0) {
				debtDateStr = debtDateLbl.getText() + "  " +
					debtDateToTxtFld.getText();
			}
			
			//accept mailings
			if (acceptMailingsChoice.getSelectedIndex() != 0) {
				acceptMailingsString = acceptMailingsLbl.getText() + "  " + acceptMailingsChoice.getSelectedItem();
			}
			
		
		//---------------------------------------------------------------------
		// Now, created and print our headers.
		//---------------------------------------------------------------------

		newLine();
		
		//fetches today's date
		try{
			// If the date cannot be fetched, the error is only logged and the header is printed
			// without a date.
			headerDateStr = Validate.formatDate(GlobalInfo.getDate());
		}catch(SQLException e){
			logger.error("" + e, e);
		}		
		
		// True while the date has not been printed yet. Each printHeaderHelp call hands back the
		// updated flag, so the date follows only the first criterion printed.
		boolean datebool = true;
		
		// The order of these blocks fixes the order of the header lines. Changing it also changes
		// which criterion the date is printed with.
		if (borrOrgStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, borrOrgStr, headerDateStr, datebool);
		}

		// Print the borrower category...
		if (borrCatStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, borrCatStr, headerDateStr, datebool);
		}

		// Print the borrower group/type...
		if (borrTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, borrTypeStr, headerDateStr, datebool);
		}

		// Print the extra field 1...
		if (extra1Str != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, extra1Str, headerDateStr, datebool);
		}

		// Print the extra field 2...
		if (extra2Str != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, extra2Str, headerDateStr, datebool);
		}

		// Print the extra email...
		if (emailStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, emailStr, headerDateStr, datebool);
		}

		// Print the extra emailtype...
		if (emailtypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, emailtypeStr, headerDateStr, datebool);
		}
		
		// Print the SMS type ...
		if (smsTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, smsTypeStr, headerDateStr, datebool);
		}

		// Print postcode ...
		if (postCodeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, postCodeStr, headerDateStr, datebool);
		}

		// Print city ...
		if (cityStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, cityStr, headerDateStr, datebool);
		}		
		
		// Print phone ...
		if (phoneStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, phoneStr, headerDateStr, datebool);
		}

		
		// The general message type.
		if (msgTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, msgTypeStr, headerDateStr, datebool);
		}

		if (remDateStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, remDateStr, headerDateStr, datebool);
		}

		// The patron age parameters.
		if (ageStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, ageStr, headerDateStr, datebool);
		}

		// The debt amount paramter.
		if (debtStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, debtStr, headerDateStr, datebool);
		}
		
		//creation date ...
		if (createdStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, createdStr, headerDateStr, datebool);
		}

		//valid to date ...
		if (validToStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, validToStr, headerDateStr, datebool);
		}

		//debt date ...
		if (debtDateStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, debtDateStr, headerDateStr, datebool);
		}
		
		// Auto update type ...
		if (autoUpdateTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, autoUpdateTypeStr, headerDateStr, datebool);
		}		
		
		// Inactive days ...
		if (inactiveStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, inactiveStr, headerDateStr, datebool);
		}
		
		// Active days ...
		if (activeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, activeStr, headerDateStr, datebool);
		}		
		
		//extra eligibility 				
		if (extraeligibilityStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, extraeligibilityStr, headerDateStr, datebool);
		}
		
		//accept mailings				
		if (acceptMailingsString != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, acceptMailingsString, headerDateStr, datebool);
		}

		
		// If no criterion printed the date, either because none was set or because headerDateStr
		// is null, it is printed here on its own.
		if(datebool == true){
			printParagraph(page, pf, pageIndex,
					headerDateStr, Print.CI_MBORR_FONT_HEAD,
							-1, true);
			datebool = false;
		}

			// The separator is always printed last and closes the header block, even when no
			// criteria were set.
			printParagraph(page, pf, pageIndex,
				startSep, Print.CI_MBORR_FONT,
							-2, true);

		// Counts calls to printHeader.
		headerCounter++;
	}
	
	/**
	 * Prints one header line, followed by the date on the first call.
	 * @param page the Graphics
	 * @param pf the PageFormat
	 * @param pageIndex the int
	 * @param printStr the String 
	 * @param headerDateStr the String
	 * @param datebool the boolean
	 * @return boolean
	 * @throws EndOfPageException
	 * @throws BTJPrintException
	 */
	private boolean printHeaderHelp(Graphics page, PageFormat pf, int pageIndex, 
					String printStr, String headerDateStr, boolean datebool) throws EndOfPageException, BTJPrintException{

		// Only the first call with a known date prints it. That call prints the criterion with the
		// last argument false and then the date with true. All later calls print the criterion
		// alone with true.
		if (datebool == true && headerDateStr != null) {
			printParagraph(page, pf, pageIndex,
					printStr, Print.CI_MBORR_FONT_HEAD,
							-2, false);
			printParagraph(page, pf, pageIndex,
					headerDateStr, Print.CI_MBORR_FONT_HEAD,
								-1, true);
			// The caller must store this return value, or the date would be printed again after
			// the next criterion.
			datebool = false;

		} else {
			printParagraph(page, pf, pageIndex,
					printStr, Print.CI_MBORR_FONT_HEAD,
							-2, true);
		}
		// Stays true when headerDateStr is null, so the caller's fallback at the end of
		// printHeader still runs.
		return datebool;
	}
	
	

	/**
	 * Prints the selected values.
	 * @param page the Graphics 
	 * @param pf the PageFormat
	 * @param pageIndex the current page.
	 * @throws EndOfPageException when end of page has been reached
	 * @throws BTJPrintException BookIT print exception
	 */
	private void printSelection(Graphics page, PageFormat pf, int pageIndex)
		throws EndOfPageException, BTJPrintException {

		String middleSep =
			"---------------------------------------------------------------------------------------------------------------------";

		// Set the body font before measuring, so that fontHeight and calculateRows use the same
		// font the records are printed in.
		page.setFont(Print.CI_MBORR_FONT);
		fontMetrics = page.getFontMetrics(Print.CI_MBORR_FONT);

		// Usable height is the page height less twice the top margin. For example, an 842-point
		// page with a 36-point margin leaves 770.
		int pageHeight = (int)pf.getHeight() - Print.DEFAULT_MARGIN_TOP * 2;
		int fontHeight = fontMetrics.getHeight();
		
		// Throws NullPointerException if rows was never assigned.
		int sizeOfSelection = rows.length;
		
		// In all-rows mode the count comes from hitListTable, but the records are fetched from
		// hitListTableModel.
		if (sizeOfSelection == 0) {	// Then, print all rows.
			sizeOfSelection = hitListTable.getNumberOfRows();
		}

		// Resumes at selectedCounter, which keeps its value between calls. A later page continues
		// with the next unprinted record.
		while (selectedCounter < sizeOfSelection) {
			
			StringBuilder strBuf = new StringBuilder();
						 
			BorrRecCon borrRecCon;	
			if (rows.length != 0) {	// Then, print user-selected rows.
				// printRow is the table index of the selected entry, not a position in the
				// printout.
				printRow = rows[selectedCounter];							
				borrRecCon = hitListTable.getAt(printRow);
			}
			else {	// Print all rows.
				borrRecCon = hitListTableModel.getAt(selectedCounter);	
			}
							
			String surNameStr = borrRecCon.surname;
			String firstNameStr = borrRecCon.firstName;
			// id must not be null here.
			String idStr = borrRecCon.id.toString();
			String addressStr = borrRecCon.address;
			String postCodeStr = borrRecCon.postCodeStr;
			String cityStr = borrRecCon.city;
			String noteStr = borrRecCon.noteStr;

			// Builds "surname, first name / id". For example, "Smith", "Anna" and 42 give "Smith,
			// Anna / 42". With a blank surname it is "Anna / 42", and with both names blank only
			// "42".
			if (surNameStr != null && surNameStr.trim().length() > 0) {
				strBuf.append(surNameStr);
			}

			if (firstNameStr != null && firstNameStr.trim().length() > 0) {
				if (surNameStr != null && surNameStr.trim().length() > 0) {
					strBuf.append(", ");		//$NON-NLS-1$
				}
				strBuf.append(firstNameStr);
			}

			if ((firstNameStr != null && firstNameStr.trim().length() > 0) ||
				(surNameStr != null && surNameStr.trim().length() > 0)) {

				// The " / " separator is written only when there is a name in front of it and an
				// id after it.
				if (idStr.length() > 0) {
					strBuf.append(" / "); //$NON-NLS-1$
				}
			}

			strBuf.append(idStr);

			// Counts the printed lines this record will take, so the whole block can be checked
			// against the space left on the page.
			int calculatedRows = 0;	// Number of rows in the
									// current block of data.

			calculatedRows += calculateRows(page, pf,
							strBuf.toString(), Print.CI_MBORR_FONT);

			calculatedRows += calculateRows(page, pf,
			addressStr, Print.CI_MBORR_FONT);

			// The postcode is measured without the city, although the line printed below is
			// postcode plus city.
			calculatedRows += calculateRows(page, pf,
			postCodeStr, Print.CI_MBORR_FONT);

			calculatedRows += calculateRows(page, pf,
			noteStr, Print.CI_MBORR_FONT);

            calculatedRows += calculateRows(page, pf,
			middleSep, Print.CI_MBORR_FONT);

			calculatedRows++;		// Because we always add
									// a blank row after
									// this row.

			checkSelectionSize(pageHeight, fontHeight, calculatedRows);

			// Advanced before printing. Any exception thrown by the printParagraph calls below
			// leaves this record counted as done.
			selectedCounter++;
			newLine();

				printParagraph(page, pf, pageIndex,
				strBuf.toString(), Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				addressStr, Print.CI_MBORR_FONT,
						-2, true);

				// A null postcode or city is printed as the text "null", because plain string
				// concatenation is used.
				printParagraph(page, pf, pageIndex,
				postCodeStr + " " + cityStr, Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				noteStr, Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				middleSep, Print.CI_MBORR_FONT,
						-2, true);

			// In all-rows mode printRow is never read. It is kept counting in step with
			// selectedCounter.
			if (rows.length == 0) {		// Then, print all rows.
				printRow++;
			}
		}
	}
}
