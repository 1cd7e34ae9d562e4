/*
 * Shows a dialog for adding or editing one library record and can print that record as labelled
 * lines. setData copies a GeLibraryCon into the text fields and three combo boxes. The OK button
 * calls getData, which writes the edited values back into that same object and passes it to the
 * parent frame's dlgCallback; Cancel passes null instead. Library types are read from the database
 * once, when the dialog is built. The language and country tables must be handed in through their
 * setters before setData runs, because setData refills those two combos from them on every call.
 */
package se.obteza.humlan.administration;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeLibraryCon;
import se.obteza.humlan.database.il.IlLibraryType;
import se.obteza.humlan.database.il.IlLibraryTypeCon;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

/**
 * Title: LibraryDlg<p>
 * Description: Floating dialog: add & edit library<p>
 */
public class LibraryDlg extends BookitJDialog {
    private static final long serialVersionUID = -5723895650544705751L;

    /**
     * Localized window titles read in initTexts; setDlgInfo picks one of them according to whether
     * the dialog is adding or modifying.
     */
    private String modifyLibStr;
    private String addLibStr;

    /**
     * Supplied from outside through the setters; a row's position in the table equals its position
     * in the matching combo, which getData relies on to map the selected index back to a key.
     */
    private OrderedTable<Integer, ExternalLangCon> langOrdTab;
    private OrderedTable<Integer, CiCountryCon> countryOrdTab;
    /**
     * Loaded once in initBTJ; its combo has an extra "no choice" entry at index 0, so combo index
     * = table index + 1.
     */
    private OrderedTable<Integer, IlLibraryTypeCon> ilLibraryTypeOrdTab;
    private IlLibraryType ilLibraryType;

    private JLabel muncipCodeLbl      = new JLabel();
    private JLabel libCodeLbl         = new JLabel();
    private JLabel nameLbl            = new JLabel();
    private JLabel addrLbl            = new JLabel();
    private JLabel postCodeLbl        = new JLabel();
    private JLabel postAddrLbl        = new JLabel();
    private JLabel phoneLbl           = new JLabel();
    private JLabel faxLbl             = new JLabel();
    private JLabel createdLbl         = new JLabel();
    private JLabel modifiedLbl        = new JLabel();

    private JTextField muncipCodeTxtFld   = new JTextField();
    private JTextField libCodeTxtFld      = new JTextField();
    private JLabel shortNameLbl	= new JLabel();  
    private JTextField shortnameTxtFld  = new JTextField();
    private JTextField nameTxtFld       = new JTextField();
    private JTextField addrTxtFld       = new JTextField();
    private JTextField postCodeTxtFld   = new JTextField();
    private JTextField postAddrTxtFld   = new JTextField();
    private JTextField phoneTxtFld      = new JTextField();
    private JTextField faxTxtFld        = new JTextField();

  private JLabel eMailLbl = new JLabel();
    private JTextField eMailTxtFld = new JTextField();
    
    private JLabel langLbl        = new JLabel();
    private JComboBox<String>     langChoice 		   = new JComboBox<>();

    private JLabel countryLbl  	= new JLabel();
    private JComboBox<String>     countryChoice            = new JComboBox<>();

     private JLabel ilLibraryTypeLbl  	= new JLabel();
    private JComboBox<String>     ilLibraryTypeChoice      = new JComboBox<>();

 

    private JTextField createdTxtFld	= new BookitJTextField();
    private JTextField modifiedTxtFld	= new BookitJTextField();

    private JButton okBtn     = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();


  private RequiredFieldsWatcher requiredFieldsWatcher;

    /**
     * Lays the form out on a four-column MigLayout grid: fields sharing the "shortfield" size
     * group get equal widths, and each long field spans the last three columns and ends its row.
     * Listeners and the required-fields watcher are attached before initBTJ fills the library type
     * combo, and pack runs last so the dialog is sized to the filled components.
     */
    public LibraryDlg(JFrame frame, boolean modal) {
	super(frame, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);
	
	add(muncipCodeLbl);
	add(muncipCodeTxtFld, "sg shortfield");
	add(libCodeLbl);
	add(libCodeTxtFld, "growx, wrap");
	
	shortNameLbl.setFont(boldFontS);
	add(shortNameLbl);
	// Shared constraint for full-width text fields; "pushx, growx" lets them take any extra width
	// when the dialog is resized.
	String longField = "pushx, growx, span 3, wrap";
	add(shortnameTxtFld, longField);
	nameLbl.setFont(boldFontS);
	add(nameLbl);
	add(nameTxtFld, longField);
	add(addrLbl);
	add(addrTxtFld, longField); 
	add(postCodeLbl);
	add(postCodeTxtFld, longField);
	add(postAddrLbl);
	add(postAddrTxtFld, longField);
	
	phoneLbl.setBounds(8,164,110,22);
	add(phoneLbl);
	add(phoneTxtFld, "sg shortfield");
	add(faxLbl);
	add(faxTxtFld, "sg shortfield, wrap");
	add(eMailLbl);
	add(eMailTxtFld, longField);
	
	add(langLbl);
	add(langChoice, "sg shortfield");
	add(countryLbl);
	add(countryChoice, "sg shortfield, wrap");
	add(ilLibraryTypeLbl);
	add(ilLibraryTypeChoice, "span 2, wrap");
	add(createdLbl);
	// Created and modified stamps are only shown, never edited; getData does not read them back.
	createdTxtFld.setEditable(false);
	add(createdTxtFld, "growx, span 2, wrap");
	add(modifiedLbl);
	modifiedTxtFld.setEditable(false);
	add(modifiedTxtFld, "growx, span 2, wrap");

	JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
	buttonPanel.add(okBtn);
	buttonPanel.add(cancelBtn);
	add(buttonPanel, "span 4, align right");


	SymAction lSymAction     = new SymAction();
	okBtn.addActionListener(          lSymAction);
	cancelBtn.addActionListener(      lSymAction);

	// The watcher is given OK, Cancel and this dialog. Only the short name and the name are
	// required; the other registered fields are optional.
	requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
	requiredFieldsWatcher.add(shortnameTxtFld);
	requiredFieldsWatcher.add(nameTxtFld);
	requiredFieldsWatcher.addOptional(muncipCodeTxtFld);
	requiredFieldsWatcher.addOptional(libCodeTxtFld);
	requiredFieldsWatcher.addOptional(addrTxtFld);
	requiredFieldsWatcher.addOptional(postAddrTxtFld);
	requiredFieldsWatcher.addOptional(postCodeTxtFld);
	requiredFieldsWatcher.addOptional(phoneTxtFld);
	requiredFieldsWatcher.addOptional(faxTxtFld);
	requiredFieldsWatcher.addOptional(eMailTxtFld);

 	// One listener serves all three combos, because a combo change does not pass through the
 	// text-field watcher.
 	SymItem lSymItem = new SymItem();

	langChoice.addItemListener(lSymItem);
	countryChoice.addItemListener(lSymItem);
	ilLibraryTypeChoice.addItemListener(lSymItem);
	  

	initBTJ();
	pack();
    }

    /**
     * Same as the two-argument constructor, with the window title set afterwards.
     */
    public LibraryDlg(JFrame frame, String title, boolean modal) {
        this(frame, modal);
        setTitle(title);
    }

    /**
     * Fills every caption from the resource keys and keeps the two title strings for later use by
     * setDlgInfo.
     */
    public void initTexts() {
        modifyLibStr 		  = getString("title_mod_lib");
        addLibStr    		  = getString("title_add_lib");
        okBtn.setText(             getString("btn_ok"));
        cancelBtn.setText(         getString("btn_cancel"));
        muncipCodeLbl.setText(     getString("lbl_municip_code"));
        libCodeLbl.setText(        getString("lbl_library_code"));
        shortNameLbl.setText(      getString("lbl_org_short_name"));
        nameLbl.setText(           getString("lbl_name"));
        addrLbl.setText(           getString("lbl_address"));
        postCodeLbl.setText(       getString("lbl_zip"));
        postAddrLbl.setText(       getString("lbl_post_addr"));
        phoneLbl.setText(          getString("lbl_tel_no"));
        faxLbl.setText(            getString("lbl_fax"));
        eMailLbl.setText( 	       getString("lbl_email"));
        createdLbl.setText(        getString("lbl_created"));
        modifiedLbl.setText(       getString("lbl_changed"));
        langLbl.setText(           getString("lbl_language"));
        countryLbl.setText(        getString("lbl_country"));
        ilLibraryTypeLbl.setText(  getString("lbl_library_type"));
    }

    /**
     * Loads all library types and adds them to the combo, then registers OK as the close button
     * and Cancel as the cancel button with the base dialog.
     */
    public void initBTJ() {
        super.initBTJ();
        ilLibraryType = new IlLibraryType(parentFrame.dbConn);
        try {
            ilLibraryTypeOrdTab = ilLibraryType.getAll();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        fillIlLibaryTypes();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Inserts the GlobalParams "no choice" entry first and then one name per table row in
     * iteration order. That fixed offset of one is what setData and getData correct for.
     */
    private void fillIlLibaryTypes() {
        ilLibraryTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        IlLibraryTypeCon con;

        Iterator<IlLibraryTypeCon> it = ilLibraryTypeOrdTab.getValues();
     
        while(it.hasNext()){
            con = it.next();
            ilLibraryTypeChoice.addItem(con.getName());
        }
    }

    /**
     * Prepares the dialog for a new session. OK is disabled and Cancel becomes the default button,
     * and the watcher is reset so that OK can come back only after a change. Titles are assigned
     * only for ADD and MODIFY; any other type keeps the current title.
     */
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
		requestFocusInWindow(muncipCodeTxtFld);

        // 0 = add, 1 = modify
        if ( type == ADD ) {
            setTitle(addLibStr);
        } else if (type == MODIFY ) {
            setTitle(modifyLibStr);
        }

        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        requiredFieldsWatcher.reset();
	  pack();

    }

    /**
     * Precondition: setLangOrdTab and setCountryOrdTab must already have been called, because
     * their tables are read without a null check.
     */
    public void setData(Object data) {
        super.setData(data);
        
        GeLibraryCon gelibCon = (GeLibraryCon)data;
        muncipCodeTxtFld.setText(gelibCon.muncipCodeStr);
        libCodeTxtFld.setText(gelibCon.libCodeStr);
        shortnameTxtFld.setText(gelibCon.shortNameStr);
        nameTxtFld.setText(gelibCon.nameStr);
        addrTxtFld.setText(gelibCon.addrStr);
        postCodeTxtFld.setText(gelibCon.postCodeStr);
        postAddrTxtFld.setText(gelibCon.postAddrStr);
        phoneTxtFld.setText(gelibCon.phoneStr);
        faxTxtFld.setText(gelibCon.faxStr);
	  eMailTxtFld.setText(gelibCon.eMailStr);

        modifiedTxtFld.setText(gelibCon.modifiedStr);
        createdTxtFld.setText(gelibCon.createdStr);


        // Example: if the record's type id is at table index 2, the combo selects index 3. An id
        // missing from the table gives -1, and index 0 is selected, the "no choice" entry.
        int ilLibraryTypeIndex = ilLibraryTypeOrdTab.indexOf(gelibCon.ilLibraryTypeId);   
        if(ilLibraryTypeIndex!=-1) {
           ilLibraryTypeChoice.setSelectedIndex(ilLibraryTypeOrdTab.indexOf(gelibCon.ilLibraryTypeId)+1);  
          } else { 
           ilLibraryTypeChoice.setSelectedIndex(0);  
          }

        // Fill language and country choices


        ExternalLangCon extLangCon;

        int defaultPos = -1;
        // Language and country items are rebuilt on each call, so tables swapped through the
        // setters take effect the next time the dialog opens.
        langChoice.removeAllItems();
        int size = langOrdTab.size();

        for(int i = 0; i < size; i++){
            extLangCon = langOrdTab.getAt(i);
            langChoice.addItem(extLangCon.nameStr);
            // If several languages carry the default flag, the last one wins, because defaultPos
            // is overwritten on each match.
            if ( extLangCon.defaultBool ) {
                defaultPos = i;
            }
        }

        CiCountryCon ciCountryCon;
        countryChoice.removeAllItems();
        size = countryOrdTab.size();
        for(int i = 0; i < size; i++){
            ciCountryCon = countryOrdTab.getAt(i);
            countryChoice.addItem(ciCountryCon.nameStr);
        }
        // A new record gets the default language and the country keyed by
        // GlobalParams.COUNTRY_A_ID. An existing record gets its stored language and country.
        if ( getDialogType() == ADD ) {
            // Default language is selected
            if ( defaultPos >= 0 ) {
                langChoice.setSelectedIndex(defaultPos);
            }
            try {
                // If that id is not in the table, indexOf gives -1, and setSelectedIndex(-1)
                // leaves the country combo with no selection.
                countryChoice.setSelectedIndex(countryOrdTab.indexOf(new Integer(GlobalParams.COUNTRY_A_ID)));

            } catch (Exception e) { }
        } else {

            // Select current language and country
            try {
                // When the stored language is not found, the combo keeps whichever item it
                // selected while it was being filled.
                int index = langOrdTab.indexOf(gelibCon.langIdInt); 
                if ( index >= 0 ) {
                    langChoice.setSelectedIndex(index);
               }  
            } catch (Exception e) { }
            try {
               countryChoice.setSelectedIndex(countryOrdTab.indexOf(gelibCon.ciCountryId));
            } catch (Exception e) { }
        }
    }

    /**
     * Writes the field values back into the same object given to setData, not into a copy, so the
     * caller's record is changed in place.
     */
    public Object getData() {
        GeLibraryCon gelibCon = (GeLibraryCon)data;
        gelibCon.muncipCodeStr = muncipCodeTxtFld.getText();
        gelibCon.libCodeStr    = libCodeTxtFld.getText();
        gelibCon.shortNameStr  = shortnameTxtFld.getText();
        gelibCon.nameStr       = nameTxtFld.getText();
        gelibCon.addrStr       = addrTxtFld.getText();
        gelibCon.postCodeStr   = postCodeTxtFld.getText();
        gelibCon.postAddrStr   = postAddrTxtFld.getText();
        gelibCon.phoneStr      = phoneTxtFld.getText();
        gelibCon.faxStr        = faxTxtFld.getText();
	  gelibCon.eMailStr      = eMailTxtFld.getText();

	  // The library type combo holds a "no choice" entry at index 0 ahead of the table rows, so
	  // the table key is at the selected index minus one; with index 0 this asks for key -1, which
	  // getKeyAt answers with null, saved as no library type.
	  gelibCon.ilLibraryTypeId = ilLibraryTypeOrdTab.getKeyAt(ilLibraryTypeChoice.getSelectedIndex()-1);
	
       	  try {
            // Language and country combos have no placeholder entry, so the selected index maps
            // straight to the table position.
            gelibCon.langIdInt   = langOrdTab.getKeyAt(langChoice.getSelectedIndex());
        } catch (Exception e) { }

        try {
            gelibCon.ciCountryId = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());
        } catch (Exception e) { }

        return gelibCon;
    }

    /**
     * After a failed save, moves focus to the field the user most likely has to correct.
     */
    public void handleError() {
        // 51047: library code not unique
        if ( getErrorCode() == 51047 ) {
		requestFocusInWindow(libCodeTxtFld);
        } else {
		requestFocusInWindow(muncipCodeTxtFld);
        }
    }

    /**
     * Must be called before setData; the table is kept by reference, not copied.
     */
    public void setLangOrdTab(OrderedTable<Integer, ExternalLangCon> ordTab) {
        langOrdTab = ordTab;
    }

    public void setCountryOrdTab(OrderedTable<Integer, CiCountryCon> ordTab) {
        countryOrdTab = ordTab;
    }


    /**
     * Routes clicks from the two buttons to their handlers by comparing the event source.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
	      Object object = event.getSource();
            if ( object == okBtn ) {
                okBtn_Action();
            } else if ( object == cancelBtn ) {
                cancelBtn_Action();
            }
        }
    }

    /**
     * Hands the edited record to the parent together with the dialog type, so the parent can tell
     * an insert from an update.
     */
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType()); 
    }

    /**
     * A null record tells the parent that the edit was abandoned.
     */
    void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType()); 
    }


    /**
     * Lets a combo change enable OK, which the text-field watcher would not do on its own.
     */
    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == langChoice) {
                toggleButtons();
            } else if (object == countryChoice) {
                toggleButtons();
            } else if (object == ilLibraryTypeChoice) {
                toggleButtons();
            }             
        }

        /**
         * Turns OK on and makes it the default button only when both required texts are non-empty.
         * It never disables OK, so a later edit that empties a field does not undo this here.
         */
        private void toggleButtons() {
            if (shortnameTxtFld.getText().length() > 0 &&
                nameTxtFld.getText().length() > 0) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        }
    }

    /**
     * Set once every field has been drawn without hitting the page end. Later calls for pages
     * above 0 then return NO_SUCH_PAGE, and a call for page 0 clears it so the record can be
     * printed again.
     */
    private boolean allPrinted = false;

    public void setHandler(JPanel handler) { 	}

    /**
     * Calls alternate on the inherited test flag. When test is set, the call clears it and reports
     * PAGE_EXISTS without drawing; otherwise it sets test and draws. Each field is printed as a
     * bold label followed by its value.
     */
    public int print(Graphics g, PageFormat pf, int pageNumber) throws PrinterException {

        if ( allPrinted ) {
            if (pageNumber > 0) {
                return Printable.NO_SUCH_PAGE;
            }
            allPrinted = false;
        }

        // Resets the vertical drawing position on every call, so each drawing pass starts at the
        // top of the page.
        initYPosition();
        if (test) {
            test = false;
            return Printable.PAGE_EXISTS;
        }
        test = true;
        // Spaces put in front of each value so that the value text is shifted right of its label.
        String start = "                                                    ";

        try {
            g.setFont(Print.PE_ORDER_PRINT_FONT);
            // Font metrics are taken after setting the font because the inherited print helpers
            // measure text with them.
            fontMetrics = g.getFontMetrics();
            newLine();
            printHeader(g, pf, pageNumber, getTitle());
            newLine();

            printParagraph(g, pf, muncipCodeLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
            printParagraph(g, pf, start + muncipCodeTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);


            printParagraph(g, pf, libCodeLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            printParagraph(g, pf, start + libCodeTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);

            printParagraph(g, pf, shortNameLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            printParagraph(g, pf, start + shortnameTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);


	         printParagraph(g, pf, addrLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);
            printParagraph(g, pf, start + addrTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
          
       	   printParagraph(g, pf, postCodeLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);
            printParagraph(g, pf, start + postCodeTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
           
		   printParagraph(g, pf, postAddrLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);
            printParagraph(g, pf, start + postAddrTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
            
		   printParagraph(g, pf, phoneLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);
            printParagraph(g, pf, start + phoneTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);

		   printParagraph(g, pf, faxLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);
            printParagraph(g, pf, start + faxTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
	   
		   printParagraph(g, pf, eMailLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);
            printParagraph(g, pf, start + eMailTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
			 
            printParagraph(g, pf, langLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            // Combo values are printed from their selected item; a combo with no selection prints
            // "null" after the padding.
            printParagraph(g, pf, start + langChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);


		   printParagraph(g, pf, countryLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            printParagraph(g, pf, start + countryChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);

		   printParagraph(g, pf, ilLibraryTypeLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            printParagraph(g, pf, start + ilLibraryTypeChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);



		   printParagraph(g, pf, createdLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            printParagraph(g, pf, start + createdTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);

		   printParagraph(g, pf, modifiedLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD,-2, false);       
            printParagraph(g, pf, start + modifiedTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
            allPrinted = true;


        } catch (EndOfPageException ep) {
            return Printable.PAGE_EXISTS;
        } catch (Exception e) {
            return Printable.NO_SUCH_PAGE;
        }
        return Printable.PAGE_EXISTS;
    }
}
