/*
 * Collects one import run for a configuration by letting the operator type values into one
 * labelled text field per import field and add them as rows one at a time. setData builds the
 * fields from the configuration and records each field's type id, which chooses how it is
 * validated: type 1 as a date and type 2 as a decimal number, while other types are accepted as
 * typed. Each text change calls validateButtons, which colours invalid input red and enables the
 * import button only when every typed field parses. The import button appends the values as an
 * item to a run object that is created on the first import and dropped on close. OK returns that
 * run to the parent frame, and cancel returns null.
 */
package se.obteza.humlan.statistic.external;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationCon;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationRunCon;
import se.obteza.humlan.database.stat.external.StExtImportConfigurationRunItemCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

/**
 * Dialog which enables the operator to add a set of numbers for an external import of statistic data.
 * 
 *
 */
public class ImportRunSingleDlg extends BookitJDialog {

    private static final long                 serialVersionUID = 1L;
    /**
     * Run being collected; it stays null until the first import and is reset by close, so each use
     * of the dialog starts a new run.
     */
    private StExtImportConfigurationRunCon    stExtImportConfigurationRunCon = null;    
    /**
     * Type id per import field, in field order: 1 marks a date and 2 a number; it is read by
     * setData, importBtn_Action and validateButtons.
     */
    private int[]                             fieldIdsToValidateAgainst;

    private static final int FIELD_1_DATE = 0;
    private String                            addTitleStr;
    private JPanel                            importFieldsBPnl = new JPanel();
    /**
     * The label and field arrays are rebuilt by each setData call and share one index per import
     * field.
     */
    private JLabel[]                   		  labels = null;
    private BookitJTextField[]                fields = null;
    private JButton                           importBtn = new DefaultActionButton();
    private JButton                           okBtn = new DefaultActionButton();
    private JButton                           cancelBtn = new DefaultActionButton();    
    
    /**
     * Constructor that creates the dialog
     */
    public ImportRunSingleDlg(JFrame parent, boolean modal) {
        
        super(parent, modal);
        
        initBTJ();
       
        setLayout(new MigLayout("fill"));         
        
        // Four label and field pairs are placed on each row of the panel.
        importFieldsBPnl.setLayout(new MigLayout("wrap 4"));
        importFieldsBPnl.setBorder(BorderFactory.createTitledBorder(""));

        add(importFieldsBPnl, "grow, push, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("nogrid, fillx"));

        buttonPanel.add(importBtn);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "align right");
        
        SymAction lSymAction = new SymAction();
        importBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        
        pack();
        
        // Disable the ok and import buttons since no entries have been added.
        okBtn.setEnabled(false);
        // OK stays disabled until at least one row has been imported, so cancel starts as the
        // default button.
        importBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }
    
    /**
     * Initiates text contents and mnemonics
     */
    public void initTexts() {
        
        addTitleStr = getString("title_import_single");
        importBtn.setText(getString("btn_import_single"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

    }

    /**
     * Initiates BookitJ components
     * 
     */
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);        
    }
    
    /**
     * Closes the dialog
     */
    public void close() {
        super.close();
        // Dropping the run here means rows added before closing do not carry over to the next run.
        stExtImportConfigurationRunCon = null;
    }
    /**
     * Prepares dialog for re-use
     */
    public void reInitiate() {
        super.reInitiate();
    }
    
    /**
     * Gets values from the attached object
     * 
     * @param data, the object containing information
     * @param type, add or modify mode
     */
    public void setDlgInfo(Object data, int type) {

        super.setDlgInfo(data, type);

        // The title is only set in ADD mode; the button check also runs only then.
        if (type == ADD) {
            setTitle(addTitleStr);
            // Adjust the layout.
            validateButtons();
        }
        
        setDefaultBtn(cancelBtn);
    }
    
    
    @Override
    public void setData(Object data) {
        super.setData(data);
        
        StExtImportConfigurationCon stExtImportConfigurationCon = (StExtImportConfigurationCon)data;
        // Copies the type id of each configured field in table order, for example types 1, 2, 2
        // for a date field and two number fields.
        fieldIdsToValidateAgainst = new int[stExtImportConfigurationCon.importFieldsOrdTab.size()];
        for (int i = 0; i < fieldIdsToValidateAgainst.length; i++) {
        	fieldIdsToValidateAgainst[i] =
        			stExtImportConfigurationCon.importFieldsOrdTab.getAt(i).
        			type.getId().intValue();        		
        }
        
        // Fields from an earlier configuration are removed before the new set is built.
        importFieldsBPnl.removeAll();
        labels = new JLabel[stExtImportConfigurationCon.nbrOfImportFields.intValue()];

    	fields = new BookitJTextField[stExtImportConfigurationCon.nbrOfImportFields.intValue()];
    
        // One focus handler is shared by all number fields.
        SymFocus symFocus = new SymFocus();
        
        for (int i = 0; i < labels.length; i++) {

        	labels[i] = new JLabel(stExtImportConfigurationCon.importFieldsOrdTab.getAt(i).name);
        	fields[i] = new BookitJTextField();
        	
        	// A date field is filled in advance with the formatted date from GlobalInfo.
        	if (fieldIdsToValidateAgainst[i] == 1) {
        		try {
					fields[i].setText(Validate.formatDate(GlobalInfo.getDate()));
				} catch (SQLException e) {
					// If getting the date fails, the date field stays empty, which validateButtons
					// treats as not yet valid.
					;
				}
        	} else if (fieldIdsToValidateAgainst[i] == 2) {
        		// A number field starts at 0; the focus handler selects the whole text on focus,
        		// so typing replaces the 0.
        		fields[i].setText("0");
        		fields[i].addFocusListener(symFocus);
        	}
        	
        	// Every field, whatever its type, re-runs the button check on each insert or removal
        	// of text.
        	fields[i].getDocument().addDocumentListener(new SymText(fields[i]));
            importFieldsBPnl.add(createLabelFieldWrapper(labels[i], fields[i]),
            		"growx, pushx");
        }

        // The cursor starts in the first import field.
        fields[0].requestFocusInWindow();
        pack();
        validateButtons();
    }

    /**
     * Wrapps a Label and a field in a double row Panel
     * 
     * @param label
     * @param field
     * @return the JPanel which as double row with label and field
     */
    private JPanel createLabelFieldWrapper(JLabel label, BookitJTextField field) {
        JPanel tmp = new JPanel();
        tmp.setLayout(new MigLayout("fill"));
        tmp.add(label, "wrap");
        // The field is fixed at 200 pixels wide, so every field has the same width whatever its
        // label length.
        tmp.add(field, "w 200!");
        return tmp;
    }
    
    public void handleError() {
    	if (fields != null) {
    		// After an error the focus goes back to the first field, but only once setData has
    		// built the fields.
    		fields[0].requestFocusInWindow();
    	}
    }
    
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == importBtn)
                importBtn_Action();
        }
    }
    
    /**
     * Adds the entered values as a row to the import run
     */
    private void importBtn_Action() {
    	
    	StExtImportConfigurationCon stExtImportConfigurationCon =
    			(StExtImportConfigurationCon)getData();
    	
    	if (stExtImportConfigurationRunCon == null) {
    		// Created lazily with id -1 and linked to the configuration's id, with an empty item
    		// list that each import appends to.
    		stExtImportConfigurationRunCon = new StExtImportConfigurationRunCon(-1);
    		stExtImportConfigurationRunCon.importConfigurationId = stExtImportConfigurationCon.getId();
    		stExtImportConfigurationRunCon.items =
    				new ArrayList<StExtImportConfigurationRunItemCon>();
    	}
    	    	
    	StExtImportConfigurationRunItemCon stExtImportConfigurationRunItemCon =
    			new StExtImportConfigurationRunItemCon(-1);
    	
    	// Field i becomes value i of the new item, so the item keeps the configuration's field
    	// order.
    	for (int i = 0; i < fields.length; i++) {
    		
    		String tmpString;
    		// A date is parsed and formatted again, so the item stores it in the standard date
    		// format whatever form was typed.
    		if (fieldIdsToValidateAgainst[i] == 1) {
        		Date tmpDate = Validate.parseDate(fields[i].getText());
        		tmpString = Validate.formatDate(tmpDate);        		    		
    		} else {
    			tmpString = fields[i].getText();
    		}
    		
    		stExtImportConfigurationRunItemCon.setField(i, tmpString);
    	}
    	
    	// Items are only kept in memory here; nothing reaches the database until the caller gets
    	// the run through OK.
    	stExtImportConfigurationRunCon.items.add(stExtImportConfigurationRunItemCon);

    	// Clearing every field fires the document listener, which disables import again because
    	// empty date and number fields count as invalid.
    	for (int i = 0; i < fields.length; i++) {
    		fields[i].setText("");    		
    	}
    	
    	fields[0].requestFocusInWindow();
    	
        // Done after clearing, so that OK, not cancel, ends up as the default button once a row
        // exists.
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
    }
    
    
    /**
     * Calls the parent frame back without any data
     */
    private void cancelBtn_Action() {
        // A null result tells the caller no run was collected.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }
    
    /**
     * Returns the collected import run to the parent frame by callback
     */
    private void okBtn_Action() {
        // OK is only enabled after an import, so the run passed here holds at least one item.
        parentFrame.dlgCallback(stExtImportConfigurationRunCon , getDialogType(), this);
    }
    
    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event) {
            // Clearing the selection on focus loss leaves no highlighted text behind in the number
            // field.
            Object object = event.getSource();
            ((BookitJTextField)object).select(0,0);
        }
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            ((BookitJTextField)object).selectAll();
        }
    }
    
    /**
     * Validates the import button and the default button
     */
    private void validateButtons() {
    	
    	// Starts true, and any date or number field that fails to parse sets it false; fields of
    	// other types never affect it.
    	boolean allFildsValid = true;
    	for (int i = 0; i < fieldIdsToValidateAgainst.length; i++) {
    		
    		// Validate each field according to its type
    		switch (fieldIdsToValidateAgainst[i]) {
    		case 1:
        		// An unparsable date gives null here.
        		Date tmpDate = Validate.parseDate(fields[i].getText());
        		if (tmpDate != null) {
                    // Date ok
                    fields[i].setForeground(Color.black);
                } else {
                    // Red marks only text that fails to parse; an empty field stays black but
                    // still counts as invalid.
                    if (fields[i].getText() != null &&
                            fields[i].getText().length() != 0) {
                        // Date parse error (not empty text value) - color red
                        fields[i].setForeground(Color.red);
                    } else {
                        // No date specified (empty text value) - color black
                        fields[i].setForeground(Color.black);
                    }
                    allFildsValid = false;
                }
        		break;
    		case 2:
    			try {
        			// Only parse success matters; any exception during parsing or conversion marks
        			// the field invalid, for example "abc" turns red while "" stays black.
        			Validate.parseDecimal(fields[i].getText()).doubleValue();
        			fields[i].setForeground(Color.black);
        		} catch (Exception e) {
                    if (fields[i].getText() != null &&
                            fields[i].getText().length() != 0) {
                        // Number parse error (not empty text value) - color red
                        fields[i].setForeground(Color.red);
                    } else {
                        // No number specified (empty text value) - color black
                        fields[i].setForeground(Color.black);
                    }
                    allFildsValid = false;
                }
    			break;
    		}
    	}
    	// With all fields valid, import becomes the default button, so Enter adds the row.
    	if (allFildsValid) {
    		importBtn.setEnabled(true);
    		setDefaultBtn(importBtn);
    	} else {
    		importBtn.setEnabled(false);
    		// When import is blocked, Enter falls back to OK once a row exists, and to cancel
    		// before that.
    		if (okBtn.isEnabled()) {
    			setDefaultBtn(okBtn);
    		} else {
    			setDefaultBtn(cancelBtn);
    		}
    	}
    }
 
    /**
     * Re-runs the full button and colour check on each text change in the field it was attached
     * to.
     */
    private class SymText implements DocumentListener {

        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {                
            validateButtons();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
            // Plain text components do not fire these events
        }
    }
    
    public void setHandler(JPanel handler) {
    	
    }
}
