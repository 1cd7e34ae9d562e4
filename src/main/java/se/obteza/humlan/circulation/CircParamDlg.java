/*
 * Builds a parameter dialog from a caller-supplied list of DataEntryControlBlock entries and
 * checks their input as it changes. Each entry's label and its combo box or text field go into one
 * row. setDlgInfo takes the list, remembers the FROM_DATE and TO_DATE entries and builds the
 * panels. After that, combo-box actions and text-field document events run a check on the changed
 * field and then on the date pair. Each check moves an entry between InputDataState values, and
 * the static errorCount decides whether Ok is enabled and default. Ok passes getData() and Cancel
 * passes null to the parent frame's dlgCallback; handleError re-arms both buttons when the dialog
 * stays open.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.services.Validate;

public class CircParamDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;

    // 	Constants used for the purpose of defined the used inputControl
    //==========================================================================================
    public enum InputDataType {
    	/**
    	 * SELECTION entries hold a JComboBox of strings and every other kind holds a JTextField;
    	 * FROM_DATE and TO_DATE fields are also cast to DateJTextField when the pair is checked.
    	 */
    	SELECTION, INT, STRING, DOUBLE, FROM_DATE, TO_DATE
    }
    
    public enum InputDataState {
    	/**
    	 * Every block starts as NOT_CHECKED; a change into REJECTED raises errorCount, and a
    	 * change into either other state lowers it, never below zero.
    	 */
    	NOT_CHECKED, ACCEPTED, REJECTED
    }
    //==========================================================================================
    
    // Data Members
    //==========================================================================================
	private final ActionListener actionListener = new CircParamDlgActionListener();
	/**
	 * One instance of each listener is attached to every control, so handleBtnEvent and
	 * handleError can remove it from the buttons by the same reference.
	 */
	private final DocumentListener documentListener = new CircParamDlgDocumentListener();
	
	/**
	 * Filled by setDlgInfo in the caller's order; entry i becomes layout row i, and findField and
	 * the action listener search it in the same order.
	 */
	private Vector<DataEntryControlBlock> decbList;	// list of the all the inputControl elements used to prompt and enter the data
	
	private Container contentPane = getContentPane();
	private JPanel uiPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();

	/**
	 * No-value marker assigned in initTexts; a selector or an optional date field holding exactly
	 * this text counts as having no value.
	 */
	private String noValueStr;

	/**
	 * Ok is disabled in setDlgInfo and is afterwards enabled or disabled from errorCount each time
	 * a control changes.
	 */
	private final JButton okBtn = new DefaultActionButton();
	private final JButton cancelBtn = new DefaultActionButton();
	
	/**
	 * Set by setDlgInfo; validateDateFields reads both, so any combo or text event needs a list
	 * holding one FROM_DATE and one TO_DATE entry.
	 */
	private DataEntryControlBlock decbFromDate = null;
	private DataEntryControlBlock decbToDate = null;
    
    // Used for counting number of fields where the input shall be checked in real time, and if 
	// the any input field has unacceptable value, then disable the Ok button
    private static int errorCount = 0;
	//==========================================================================================
    
    // Constructor
    //==========================================================================================
    public CircParamDlg(String title, JFrame parent, boolean isModal) {
		super(parent, isModal);
		setTitle(title);
		contentPane.setLayout(new MigLayout("fill"));
		// Stays hidden while empty; the rows and buttons are only added later by setDlgInfo.
		setVisible(false);

		decbList = new Vector<DataEntryControlBlock>();
		// errorCount is static and so shared by every dialog instance; each new dialog restarts it
		// from zero.
		errorCount = 0;
		
		initBTJ();
    }
    //==========================================================================================
    
    @Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		
		if (data != null) {
			// The unchecked cast accepts any object; a list of other elements fails only when an
			// element is read as a DataEntryControlBlock below.
			Vector<DataEntryControlBlock> list = (Vector<DataEntryControlBlock>)data;
			decbList.addAll(list);
			
			// Setting the references for the FromDate and ToDate components
			for (int i = 0; i < decbList.size(); i++) {
				DataEntryControlBlock decb = decbList.get(i);
				// A later entry of the same kind replaces an earlier one, so with two FROM_DATE
				// entries only the last one is checked as part of the pair.
				if ( decb.getInputDataType() == InputDataType.FROM_DATE ) { decbFromDate = decb; }
				else if ( decb.getInputDataType() == InputDataType.TO_DATE ) { decbToDate = decb; }
			}
		}
		
		// Ok starts disabled with Cancel as default; setupDataEntries switches to Ok only when the
		// list holds entries.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		
		addUiPanel(type, "grow, push, wrap");
		
		addButtonPanel("align right");
		
		// pack sizes the dialog only after both panels are added, so it fits the number of rows.
		pack();
	}

    //==========================================================================================
    // Class used to store the information related to an input setting/component
    //==========================================================================================
    public static class DataEntryControlBlock {
    	/**
    	 * Each block bundles a label, its input control, the control's kind and its validation
    	 * state; initialValue and finalValue are only stored and returned here.
    	 */
    	private JLabel label = new JLabel();
    	private InputDataType inputDataType = null;
    	private InputDataState inputDataState = InputDataState.NOT_CHECKED;
    	private String initialValue = "";
    	private String finalValue = "";
    	private Object inputSource = null; // is general input control component, can be ComboBox or TextBox
		private boolean isMandatory = false;
    	
    	public DataEntryControlBlock() { }

		public void setLabel(String txt) { 
    		label.setText(txt); 
    	}

    	public JLabel getLabel() {
    		return label;
    	}
    	
		public void setInputDataType(InputDataType inputDataType) {
			this.inputDataType = inputDataType;
		}

		public InputDataType getInputDataType() {
			return inputDataType;
		}
		
		public void setInputSource(Object inputSource) {
			this.inputSource = inputSource;
		}

		public Object getInputSource() {
			return inputSource;
		}
		
		public void setInitialValue(String value) { 
			this.initialValue = value; 
		}

		public String getInitialValue() { 
			return initialValue; 
		}
		
		public void setFinalValue(String value) { 
			this.finalValue = value; 
		}

		public String getFinalValue() { 
			return finalValue; 
		}

		public void setMandatory(boolean aFlag) {
			isMandatory = aFlag;
		}

		public boolean isMandatory() {
			return isMandatory;
		}

		public boolean isNumerical() {
			return inputDataType == InputDataType.DOUBLE || inputDataType == InputDataType.INT;
		}
		
		public boolean isEnabled() {
			boolean res = false;
			// The cast follows the kind, so a SELECTION block must hold a JComboBox and any other
			// kind a JTextField, or a ClassCastException is thrown.
			if ( inputDataType == InputDataType.SELECTION ) {
				@SuppressWarnings("unchecked")
				JComboBox<String> selector = (JComboBox<String>) inputSource;
				res = selector.isEnabled();
			}
			else {
				JTextField field = (JTextField) inputSource;
				res = field.isEnabled(); 
			}
			return res;
		}

		public void setInputDataState(InputDataState state) {
			// Only a real change touches errorCount: entering REJECTED adds one, while entering
			// ACCEPTED or NOT_CHECKED repaints the control black and subtracts one, floored at
			// zero. Example: ACCEPTED to REJECTED to ACCEPTED moves the count 0, 1, 0, and
			// REJECTED set twice counts once.
			if ( inputDataState != state ) {
				inputDataState = state;
				if ( state == InputDataState.REJECTED ) {
					errorCount++;
				}
				else {
					((JComponent)this.getInputSource()).setForeground(Color.BLACK);
					errorCount--;
					if ( errorCount < 0 ) {
						errorCount = 0;
					}
				}
			}
			else {
				// Accepting an already accepted block leaves the count alone and only resets the
				// text colour.
				if ( state == InputDataState.ACCEPTED ) {
					((JComponent)this.getInputSource()).setForeground(Color.BLACK);
				}
			}
		}

		public InputDataState getInputDataState() {
			return inputDataState;
		}

		public boolean isInputDataOK() {
			return (this.inputDataState == InputDataState.ACCEPTED);
		}

    }
	//------------------------------------------------------------------------------------------
    
    // Defining GUI Panels and Listeners
    //==========================================================================================
    @Override
    public void initBTJ() {
        super.initBTJ();

        setCancelBtn(cancelBtn);
	}
    //------------------------------------------------------------------------------------------
    
    //SWING, i.e. the creation of the form and configuration of its content
	//------------------------------------------------------------------------------------------
	private void addButtonPanel(String constraints) {
		// Ok sits in column 0 and Cancel in column 1 of the same row, so Cancel appears to the
		// right of Ok.
		buttonPanel.setLayout(new MigLayout(""));
        
		// configure the listeners 
		okBtn.addActionListener(actionListener);
		// The listeners are added here once; handleBtnEvent removes them on a press and
		// handleError adds them back.
		cancelBtn.addActionListener(actionListener);

		// add the handling buttons
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");

		// add the buttonPanel to the contentPane
		contentPane.add(buttonPanel, constraints);
	}
    //------------------------------------------------------------------------------------------
    
	private void addUiPanel(int opType, String constraints) {
        // Layout manager
		uiPanel.setLayout(new MigLayout("fill"));

        // Now add the entries according to the configuration, i.e. setting of enter data parameters
		setupDataEntries();
        
		// add the uiPanel to the contentPane
        contentPane.add(uiPanel, "grow, push, wrap");
	}
    //------------------------------------------------------------------------------------------
	
    // Layout control
	//------------------------------------------------------------------------------------------
	private void setupDataEntries() {
		// Replaces the fill layout set in addUiPanel: column 0 holds the labels left-aligned, and
		// column 1 grows to fill with the input controls.
		uiPanel.setLayout(new MigLayout("","[left][grow, fill]"));
		
		// With no entries nothing is laid out and Ok stays disabled from setDlgInfo.
		if ( ! decbList.isEmpty() ) {
			// layout the data entries
			//----------------------------------------------------------------------------------------
			for (int i = 0; i < decbList.size(); i++) {
				DataEntryControlBlock decb = decbList.elementAt(i);
				
				// Every entry is accepted first and only mandatory ones are then checked, so
				// optional entries start valid whatever they hold.
				decb.setInputDataState(InputDataState.ACCEPTED);
				
				// Row i holds entry i, with the label in column 0 and the control in column 1 of
				// that row.
				String constraints = "cell 0 " + String.valueOf(i);
				uiPanel.add(decb.label, constraints);
				
				constraints = "cell 1 " + String.valueOf(i);
				if ( decb.inputDataType == InputDataType.SELECTION ) {
					@SuppressWarnings("unchecked")
					JComboBox<String> selector = (JComboBox<String>) decb.inputSource;
					// A disabled selector gets no listener and is never validated, even when
					// mandatory.
					if ( selector.isEnabled() ) {
						selector.addActionListener(actionListener);

						if ( decb.isMandatory() ) {
							// boldFontS comes from the base dialog; a bold label marks each
							// mandatory entry.
							decb.label.setFont(boldFontS);
							// This compares the text of the selected item with noValueStr.
							if ( Objects.equals(noValueStr, selector.getSelectedItem()) ) {
								decb.setInputDataState(InputDataState.REJECTED);
							}
						}
					}
					uiPanel.add(selector, constraints);
				}
				else {
					JTextField field = (JTextField)decb.inputSource;

					Document doc = field.getDocument();
					// Text fields get the listener whether enabled or not, so every edit of any
					// field reaches handleEvent.
					doc.addDocumentListener(documentListener);

					if ( decb.isMandatory() ) {
						decb.label.setFont(boldFontS);
						// Only mandatory text fields are checked here; optional ones keep the
						// ACCEPTED state set above until their first edit.
						validateField(decb);
					}					
					uiPanel.add(field, constraints);
				}
			}
			
			// Ok is enabled and made default as soon as entries exist; the next combo or edit
			// event sets it again from errorCount.
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}
    //------------------------------------------------------------------------------------------
    
    // Listeners
    //------------------------------------------------------------------------------------------
	private class CircParamDlgActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Any source other than the two buttons is a selector; the loop finds its block, and
			// only a mandatory one is revalidated.
			Object source = event.getSource();
			
			if (source == okBtn)
				handleBtnEvent(getData(), getDialogType());
			
			else if ( source == cancelBtn)
				handleBtnEvent(null, getDialogType());
			
			else {
				for (int i = 0; i < decbList.size(); i++) {
					DataEntryControlBlock decb = decbList.elementAt(i);
					if ( decb.inputDataType == InputDataType.SELECTION ) {
						if ( decb.getInputSource() == source ) {
							if ( decb.isMandatory() ) {
								validateMandatorySelector(decb);
							}
						}
					}
				}
				
				// Validate the DateFields
                validateDateFields();

				// With no rejected entry Ok is enabled and made default; otherwise Ok is disabled
				// and Cancel takes the default role.
				if ( errorCount == 0 ) {
					// The data OK, now it is okay to accept the Ok button, make this as the main default button
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				}
				else {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}
		}
	}
	//------------------------------------------------------------------------------------------
	
	private class  CircParamDlgDocumentListener implements DocumentListener {
        /**
         * Inserts, removals and attribute changes are all handled alike: recheck the changed
         * field, then the date pair, then set Ok from errorCount.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
			handleEvent(e.getDocument());
		}
        
        @Override
        public void removeUpdate(DocumentEvent e) {
			handleEvent(e.getDocument());
        }
        
        @Override
        public void changedUpdate(DocumentEvent e) {
			handleEvent(e.getDocument());
        }
        
        private void handleEvent(Document doc) {
        	// Locate the field corresponding to this event, and validate
        	DataEntryControlBlock decb = findField(doc);
        	validateField(decb);

        	// Validate the DateFields
    		validateDateFields();

			if ( errorCount == 0 ) {
				// The data OK, now it is okay to accept the Ok button
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
			else {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
        }
     }
	//------------------------------------------------------------------------------------------
    
    //------------------------------------------------------------------------------------------
	private void handleBtnEvent(Object data, int type) {
		// Remove listeners
		okBtn.removeActionListener(actionListener);
		// Removing the listeners before the callback means repeated clicks while the parent
		// handles the result fire nothing until handleError adds them back.
		cancelBtn.removeActionListener(actionListener);
		
		// To be handled by the parent frame callback 
		parentFrame.dlgCallback(data, type);
	}
    //------------------------------------------------------------------------------------------
    
    // Input data validation
	//------------------------------------------------------------------------------------------
	private void validateMandatorySelector(DataEntryControlBlock decb) {
		@SuppressWarnings("unchecked")
		JComboBox<String> selector = (JComboBox<String>) decb.getInputSource();
		// Choosing exactly the no-value marker rejects the entry; any other item accepts it.
		String selected = (String)selector.getSelectedItem();
		if ( selected.equals(noValueStr) ) {
			decb.setInputDataState(InputDataState.REJECTED);
		}
		else {
			decb.setInputDataState(InputDataState.ACCEPTED);
		}
	}
    //------------------------------------------------------------------------------------------
    
	private DataEntryControlBlock findField(Document doc) {
		// Check among all text input fields for the one owning the Document argument.
		// If none matches, the last entry of the list is returned
		DataEntryControlBlock decb = null;
		JTextField field = null;
		for (int i = 0; i < decbList.size(); i++) {
			decb = decbList.elementAt(i);
			if ( decb.inputDataType != InputDataType.SELECTION ) {
				field = (JTextField)decb.getInputSource();
				if ( doc == field.getDocument() ) {
					return decb;
				}
			}
		}
		return decb;
	}
    //------------------------------------------------------------------------------------------
    
	private void validateField(DataEntryControlBlock decb) {
		// Check the input for format mask, and setting of the state accordingly
		if ( decb.inputDataType == InputDataType.FROM_DATE ) {
			// Date kinds go to checkDateField and INT or DOUBLE to checkNumField; any other text
			// field is rejected only when mandatory and empty.
			checkDateField(decb);
		}
		else if ( decb.inputDataType == InputDataType.TO_DATE ) {
			checkDateField(decb);
		}
		else if ( decb.isNumerical() ) {
			checkNumField(decb);
		}
		else {
			JTextField field = (JTextField)decb.getInputSource();
			String contents = field.getText();
			
			// Text is not trimmed, so a mandatory field holding a single space is accepted, while
			// an empty one is rejected.
			if ( decb.isMandatory() && ( contents == null || contents.isEmpty() ) ) { 
				decb.setInputDataState(InputDataState.REJECTED);
			}
			else {
				decb.setInputDataState(InputDataState.ACCEPTED);
			}
		}
	}
    //------------------------------------------------------------------------------------------
    
    //------------------------------------------------------------------------------------------
	private void validateDateFields() {
		// Get the From/To Date strings. If both hold the no-value marker and neither is mandatory
		// they are accepted, otherwise each one must either hold the no-value marker, when it is
		// not mandatory, or a valid date
		DateJTextField fromFld = (DateJTextField)decbFromDate.getInputSource();
		// The pair is checked after every event, not only for date fields, so a change elsewhere
		// can also flip these two states.
		String strFromDate = fromFld.getText();
		DateJTextField toFld = (DateJTextField)decbToDate.getInputSource();
		String strToDate = toFld.getText();

		// Both holding the marker with neither mandatory accepts both. Otherwise each side is
		// judged alone: an optional marker is accepted, a non-empty text that isValidDate approves
		// is accepted, and anything else is rejected. Example: optional from "*" and optional to
		// "" gives from accepted and to rejected.
		if ( strFromDate.equals(noValueStr) && strToDate.equals(noValueStr)
				&& ! decbFromDate.isMandatory() && ! decbToDate.isMandatory() ) {
			decbFromDate.setInputDataState(InputDataState.ACCEPTED);
			decbToDate.setInputDataState(InputDataState.ACCEPTED);
		}
		else {
			if ( strFromDate.equals(noValueStr) && ! decbFromDate.isMandatory() ) {
				decbFromDate.setInputDataState(InputDataState.ACCEPTED);
			}
			else if ( strFromDate != null && strFromDate.length() > 0 && fromFld.isValidDate() ) {
				decbFromDate.setInputDataState(InputDataState.ACCEPTED);
			}
			else {
				decbFromDate.setInputDataState(InputDataState.REJECTED);
			}
			
			if ( strToDate.equals(noValueStr) && ! decbToDate.isMandatory() ) {
				decbToDate.setInputDataState(InputDataState.ACCEPTED);
			}
			else if ( strToDate != null && strToDate.length() > 0 && toFld.isValidDate() ) {
				decbToDate.setInputDataState(InputDataState.ACCEPTED);
			}
			else {
				decbToDate.setInputDataState(InputDataState.REJECTED);
			}
		}
	}
    //------------------------------------------------------------------------------------------
	
    //------------------------------------------------------------------------------------------
	private void checkNumField(DataEntryControlBlock decb) {
		JTextField fld = (JTextField)decb.getInputSource();
		String input = fld.getText();
		
		// Empty input passes only for an optional field. Example: optional DOUBLE "" accepted,
		// mandatory DOUBLE "" rejected, "3.5" accepted, "3,5" rejected.
		if ( decb.inputDataType == InputDataType.DOUBLE ) {
			if ( isDouble(input) || ( ! decb.isMandatory() && input.isEmpty() ) ) {
				decb.setInputDataState(InputDataState.ACCEPTED);
			}
			else {
				decb.setInputDataState(InputDataState.REJECTED);
			}
		}
		else if ( decb.inputDataType == InputDataType.INT ) {
			// For INT, "7" and "-12" pass and "7.0" is rejected.
			if ( isInteger (input) || ( ! decb.isMandatory() && input.isEmpty() ) ) {
				decb.setInputDataState(InputDataState.ACCEPTED);
			}
			else {
				decb.setInputDataState(InputDataState.REJECTED);
			}
		}
	}
    //------------------------------------------------------------------------------------------
	
    //------------------------------------------------------------------------------------------
	private void checkDateField(DataEntryControlBlock decb) {
		JTextField field = (JTextField)decb.getInputSource();
		String input = field.getText();

		// An optional field holding the marker is accepted; any other text goes to
		// Validate.parseDate, and a null result rejects the entry.
		if ( ( ! decb.isMandatory() ) && input.equals(noValueStr) ) {
			decb.setInputDataState(InputDataState.ACCEPTED);
		}
		else {
			Date date = Validate.parseDate(input);
			if (date == null) {
				decb.setInputDataState(InputDataState.REJECTED);
			}
		}
	}
    //------------------------------------------------------------------------------------------
	
	//------------------------------------------------------------------------------------------
	private boolean isDouble(String str) {
		boolean result = false;
		try {
			// Double.parseDouble also takes forms such as "1e3", "NaN" and text with surrounding
			// spaces, and throws on "".
			Double.parseDouble(str);  
			result = true;
		} catch (NumberFormatException nfe) { } // ignore
		return result;
	}
	//------------------------------------------------------------------------------------------
	
	//------------------------------------------------------------------------------------------
	private boolean isInteger(String str) {
		boolean result = false;
		try {
			// Integer.parseInt takes no spaces, decimals or values beyond the int range, so " 12",
			// "12.0" and "3000000000" all return false.
			Integer.parseInt(str);  
			result = true;
		} catch (NumberFormatException nfe) { } // ignore
		return result;
	}
	//------------------------------------------------------------------------------------------
	
    //------------------------------------------------------------------------------------------
	@Override
	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		// The marker is set here, so selectors and date fields compare against it only after
		// initTexts has run.
		noValueStr = "*";
	}
	//------------------------------------------------------------------------------------------
	
    //------------------------------------------------------------------------------------------
	@Override
	public void setHandler(JPanel handler) {
		// do nothing
	}
	//------------------------------------------------------------------------------------------

	//------------------------------------------------------------------------------------------
    @Override
    public void handleError() {
        // The buttons lost their listener when pressed; the dialog stays open after an error, so
        // it is attached again, once, for the next try.
        okBtn.removeActionListener(actionListener);
        okBtn.addActionListener(actionListener);
        cancelBtn.removeActionListener(actionListener);
        cancelBtn.addActionListener(actionListener);
        // Put the focus on the field the error code refers to
        switch(getErrorCode())
        {
			// Each handled code focuses and selects the text of one uiPanel child by index.
			// Children are added label then control per row in setupDataEntries, so these indices
			// follow that order and must hold JTextFields; other codes only re-arm the buttons.
			case 0 :
    				JTextField field = (JTextField) uiPanel.getComponent(19);
    				field.requestFocusInWindow();
    				field.selectAll();
											    break;
			case 1 :
    				field = (JTextField) uiPanel.getComponent(21);
    				field.requestFocusInWindow();
    				field.selectAll();
											    break;
            case 2 :
    				field = (JTextField) uiPanel.getComponent(23);
    				field.requestFocusInWindow();
    				field.selectAll();
											    break;
        }
	}
	//------------------------------------------------------------------------------------------
}
