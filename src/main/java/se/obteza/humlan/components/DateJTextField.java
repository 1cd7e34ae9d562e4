package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JTextField;

import org.apache.log4j.Logger;

import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * Special date text field.
 * Requirement: date in correct format (yyyymmdd or yyyy-mm-dd)
 * <p>
 * It is possible to check a date
 * compared to today. Example:
 * <br>No date should be after today, or
 * <br>No date should be before today.
 * </p>
 * <p>
 * It is also possible to check the 'To- Date'
 * with a 'From- Date'.
 * Example:
 * <br>'From- Date' should be before the 'To- Date'
 * </p>
 * 
 */

public class DateJTextField extends JTextField {


	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	
	private static Logger logger = Logger.getLogger(DateJTextField.class);


	// no check 
	public final static int NO_CHECK = 0; 
	// Should naot be after today
	public final static int BEFORE_TODAY = 1; 
	// Should naot be before today
	public final static int AFTER_TODAY = 2; 
	
	// 'To Date'
	private DateJTextField toDateField = null;
	// 'From Date'
	private DateJTextField fromDateField = null;
	
	// Parent can be BookitJFrame or BookitJDialog
	private Object parent = null;
	
	// True, a date is mandatomy
	private boolean isMandatory = false;

	// Open date format
	private boolean isOpenDate = false;
	
	// incorrect date color
	private Color errorColor = Color.RED;
	// correct date color
	private Color correctColor = Color.BLACK;
	
	// check = NO_CHECK, BEFORE_TODAY or AFTER_TODAY
	private int check = NO_CHECK;
	
	private boolean ignoreSpaceChar = false;

	/**
	 * Create a date text field.
	 * Check compared to today
	 * Check compared to a 'From- Date'
	 * Check compared to a 'To- Date'
	 */
	public DateJTextField(Object parent){
		super();
		
		// Add a keylistener
		addKeyListener(keyListener);
		this.parent = parent;
		
		// create the tooltip text
		String toolTipText = GlobalParams.PARAM_DATE_INPUT_FORMAT + " " + 
		BookitJFrame.getSuperString("txt_OR") + 
		" " + GlobalParams.PARAM_DATE_FORMAT;
		
		// Always view in lower case
		this.setToolTipText((toolTipText.toLowerCase()));
		
	}

	/**
	 * Create a date text field.
	 * 
	 * @param parent A Bookit JFram or JDialog
	 * @param check NO_CHECK or BEFORE_TODAY or AFTER_TODAY 
	 */
	public DateJTextField(Object parent, int check){
		super();
		
		// Add a keylistener
		addKeyListener(keyListener);
		// Date should be before/after today
		this.check = check;
		this.parent = parent;
		
		// create the tooltip text
		String toolTipText = GlobalParams.PARAM_DATE_INPUT_FORMAT + " " + 
		BookitJFrame.getSuperString("txt_OR") + 
		" " + GlobalParams.PARAM_DATE_FORMAT;
		
		// Always view in lower case
		this.setToolTipText((toolTipText.toLowerCase()));
	}
	
	/**
	 * Set the 'To date' field
	 * @param toDateField 'To Date'
	 */
	public void setToDateField(DateJTextField toDateField){
		this.toDateField = toDateField;
	}
	
	/**
	 * Set the 'From date' field
	 * @param fromDateField 'From Date'
	 */
	public void setFromDateField(DateJTextField fromDateField){
		this.fromDateField = fromDateField;
	}
	
	/**
	 * Set the parent, BookitJFrame or BookitJDialog
	 * @param parent
	 */
	public void setParent(Object parent){
		this.parent = parent;
	}
	
	/**
	 * Date is mandatory
	 */
	public void setMandatory(){
		isMandatory = true;
	}

	/**
	 * Open date
	 */
	public void  setOpenDate(){
		isOpenDate = true;
	}
	
	/** 
	 * Event listeners
	 */

	private KeyListener keyListener = new KeyListener() {
		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			
			// Releasing Delete, Left or Right never re-validates, so moving or deleting does not
			// pop the error dialog again.
			char ch = e.getKeyChar();
			int keyCode = e.getKeyCode();
			
            // Ignore the space character
        	if (( ch == 32 && ignoreSpaceChar ) ||
        			// Delete
        			keyCode == KeyEvent.VK_DELETE || 
        			// Arrow left
        			keyCode == KeyEvent.VK_LEFT ||
        			// Arrow right
        			keyCode == KeyEvent.VK_RIGHT	){
        
        	}
        	else{
        		// reset ignore space
        		ignoreSpaceChar = false;
        		// Any other key, including a space when no dialog was shown, clears the flag and
        		// validates the current text.
        		checkDate();
        	}
		}
	};

	/**
	 * When pressing a key inside the 'Date-Field' 
	 * ( Key listener event ) also called from 
	 * caller function to control the field
	 */
	public void checkDate(){
		
		String dateStr = "";
		// Open date
		// Remove () before checking the date
		if(isOpenDate){
			// remove ( )
			dateStr = removeParenthesis(getText());
		}
		else{
			// Normal date
			dateStr = getText();
		}
		
		// Text containing '*' is always treated as invalid here, even if Validate accepts it as a
		// date.
		if (Validate.isValidDate(dateStr) && (dateStr.indexOf('*') == -1)){
			// Correct format and correct date

			// Create Date object 
			Date validDate = Validate.parseDate(dateStr);
			
			if(check == BEFORE_TODAY){
				// Today or before
				try {
					// Compared with GlobalInfo.getDate(); if that throws SQLException the colour
					// is left unchanged and only a debug log is written.
					if(validDate.after(GlobalInfo.getDate())){
						setForeground(errorColor);
						if (parent instanceof BookitJFrame){
							((BookitJFrame)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_date_after"));
						}
						else if ((parent instanceof BookitJDialog)){
							((BookitJDialog)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_date_after"));
						}

						// Set after an error dialog so that the next released space key, often the
						// one that closes the dialog, does not re-run the check and show it again.
						ignoreSpaceChar = true;
					}
					else{
						// Check from - to date
						checkFromToDate(validDate);
					}
				} catch (SQLException ex) {
					logger.debug("Exception: ", ex);
				}
			}
			else if(check == AFTER_TODAY){
				// Today or after
				try {
					if(validDate.before(GlobalInfo.getDate())){
						setForeground(errorColor);
						if (parent instanceof BookitJFrame){
							((BookitJFrame)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_date_before"));
						}
						else if ((parent instanceof BookitJDialog)){
							((BookitJDialog)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_date_before"));
						}
						ignoreSpaceChar = true;
					}
					else{
						checkFromToDate(validDate);
					}
				} catch (SQLException ex) {
					logger.debug("Exception: ", ex);
					
				}
			}
			else{
				// NO_CHECK with current date
				checkFromToDate(validDate);
			}
		}
		else{
			
			// Text field is empty
			if(dateStr.length() == 0 && !isMandatory){
				// Not mandatory a text field
        		setForeground(correctColor);
        		if(toDateField != null){
        			toDateField.setForeground(correctColor);
        		}
        		if(fromDateField != null){
        			fromDateField.setForeground(correctColor);
        		}
				
			}
			else{
        		setForeground(errorColor);
        		// Only an empty mandatory field shows a dialog; malformed text just turns red.
        		if(dateStr.length() == 0 && isMandatory){
        			// Text field is mandatory
    				if (parent instanceof BookitJFrame){
    					((BookitJFrame)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_date_is_mandatory"));
        			}
        			else if ((parent instanceof BookitJDialog)){
        				((BookitJDialog)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_date_is_mandatory"));
        			}
        		}
			}
		}
	}
	
	/**
	 * Check the date with any another date
	 * (to- date or from- dates)
	 * @param validDate
	 */
	
	private void checkFromToDate(Date validDate){

		// The to-date takes precedence: when both linked fields hold text, only the to-date is
		// compared and the from-date is ignored.
		if(toDateField != null && toDateField.getText().length() > 0){
			// Compare with To - Date
			Date toDate = Validate.parseDate(toDateField.getText());
			// A to-date that does not parse (null) is treated as no limit, so this field is shown
			// as correct.
			if(toDate != null && validDate.after(toDate)){
        		setForeground(errorColor);
				if (parent instanceof BookitJFrame){
					((BookitJFrame)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_not_valid_date"));
    			}
    			else if ((parent instanceof BookitJDialog)){
    				((BookitJDialog)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_not_valid_date"));
    			}
        		ignoreSpaceChar = true;
			}
			else{
        		setForeground(correctColor);
				if(toDateField != null){
					toDateField.setForeground(correctColor);
				}
				if(fromDateField != null){
					fromDateField.setForeground(correctColor);
				}
			}
		}
		else if(fromDateField != null && fromDateField.getText().length() > 0){
			// Compare with From - Date
			Date fromDate = Validate.parseDate(fromDateField.getText());
			if(fromDate != null && validDate.before(fromDate)){
        		setForeground(errorColor);
				if (parent instanceof BookitJFrame){
					((BookitJFrame)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_not_valid_date"));
    			}
    			else if ((parent instanceof BookitJDialog)){
    				((BookitJDialog)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_not_valid_date"));
    			}
        		ignoreSpaceChar = true;
			}
			else{
        		setForeground(correctColor);
				if(toDateField != null){
					toDateField.setForeground(correctColor);
				}
				if(fromDateField != null){
					fromDateField.setForeground(correctColor);
				}
			}
		}
		else{
			// No To- Date or From- Date 
    		setForeground(correctColor);
			if(toDateField != null){
				toDateField.setForeground(correctColor);
			}
			if(fromDateField != null){
				fromDateField.setForeground(correctColor);
			}
		}
	}
	
	/**
	 * Check the date with any another date
	 * (to- date or from- dates)
	 * @param validDate
	 */
	
	private boolean checkFromToDateBool(Date validDate){

		if(toDateField != null && toDateField.getText().length() > 0){
			// Compare with To - Date
			Date toDate = Validate.parseDate(toDateField.getText());
			if(toDate != null && validDate.after(toDate)){
				return false;
			}
			else{
				return true;
			}
		}
		else if(fromDateField != null && fromDateField.getText().length() > 0){
			// Compare with From - Date
			Date fromDate = Validate.parseDate(fromDateField.getText());
			if(fromDate != null && validDate.before(fromDate)){
				return false;
			}
			else{
				return true;
			}
		}
		else{
			// No To- Date or From- Date 
			return true;
		}
	}
	
	
	/**
	 * Controll wheter the date of the text
	 * field is correc or not. This function 
	 * doesn't paint correct color for a text 
	 * field ( This function can be used where
	 * NO key events can escape )
	 * @return true if the date is correct accourding
	 * the constraints ( no ttest and mandatory).
	 * Otherwise false
	 */
	public boolean isValidDate(){
		
		String dateStr = "";
		// Open date
		// Remove () before checking the date
		if(isOpenDate){
			// remove ( )
			dateStr = removeParenthesis(getText());
		}
		else{
			// Normal date
			dateStr = getText();
		}
		
		if (Validate.isValidDate(dateStr) && (dateStr.indexOf('*') == -1)){
			// Correct format and correct date

			// Create Date object 
			Date validDate = Validate.parseDate(dateStr);
			
			if(check == BEFORE_TODAY){
				// Today or before
				try {
					if(validDate.after(GlobalInfo.getDate())){
						return false;
					}
					else{
						// Check from - to date
						return checkFromToDateBool(validDate);
					}
				} catch (SQLException ex) {
					logger.debug("Exception: ", ex);
					return false;
				}
			}
			else if(check == AFTER_TODAY){
				// Today or after
				try {
					if(validDate.before(GlobalInfo.getDate())){
						return false;
					}
					else{
						// Check from - to date
						return checkFromToDateBool(validDate);
					}
				} catch (SQLException ex) {
					logger.debug("Exception: ", ex);
					return false;
				}
			}
			else{
				// NO_CHECK with current date
				// Check from - to date
				return checkFromToDateBool(validDate);
			}
		}
		else{
			// Text field is empty
			if(dateStr.length() == 0 && !isMandatory){
				// Not mandatory a text field
				return true;
			}
			else{
				return false;
			}
		}
	
	}
	
	/**
	 * Return the current date object otherwise null
	 * @return Date object otherwise null
	 */
	public Date getDate(){
		String dateStr = "";
		// Open date
		// Remove () before checking the date
		if(isOpenDate){
			// remove ( )
			dateStr = removeParenthesis(getText());
		}
		else{
			// Normal date
			dateStr = getText();
		}
		
		if (dateStr.length() > 0){
			return Validate.parseDate(dateStr);
		}
		else{
			return null;
		}
	}
	

	/**
	 * Remove parenthesis from an open
	 * date format e.g.
	 * - (2004-01-01)
	 * - (20040101)
	 * 
	 * @param str A String
	 * 
	 * @return A correct format ( yyyymmdd or yyyy-mm-dd)
	 */
	private String removeParenthesis(String str){

		String tmpStr = "";
		// open date with format e.g. (2004-01-01)
		if(str.startsWith("(") && str.endsWith(")") && str.length() == 12){
			tmpStr = str.substring(1, str.length() - 1);
		}
		// open date with format e.g. (20040101)
		else if(str.startsWith("(") && str.endsWith(")") && str.length() == 10){
			tmpStr = str.substring(1, str.length() - 1);
		}
		else{
			tmpStr = str;
		}
		
		return tmpStr;
	}
	
}
