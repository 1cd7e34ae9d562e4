/*
 * Swing dialog for entering or editing one title together with one article line, handing the
 * result back to the parent frame as an Entry. Callers fill the supplier and currency combos
 * through setAcSupplier, setCaSupplier and setCurrency, choose add or modify mode with setModify,
 * then load a record with setValues. Text edits and combo selections funnel into checkEnable,
 * which keeps the OK button disabled until an article supplier is chosen and the delivery date is
 * valid. OK builds a fresh Entry from the widgets in callback and passes it with the dialog type
 * to parentFrame.dlgCallback, while cancel passes null and type 0.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class NewTitleDialog extends BookitJDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Written into the list name in place of an empty list field when callback builds the Entry,
     * so the parent receives this marker rather than an empty string.
     */
    private static final String DELETE_TAG = "DeleteMe";
    
    // class with supplier used for dialogs
    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null; 
    
    // class with ca supplier used for dialogs
    private OrderedTable<Integer, CaSupplierCon> caSupplierOrdTab = null;
    
 // List of currencies
    private Vector<GeCurrency.Entry> currencyVector = null;
    
    // labels for headlines
    private String modifyTitleStr;
    /**
     * Together with modifyTitleStr, the window title that setModify applies for add mode; both are
     * read from resources in initTexts.
     */
    private String addTitleStr;
    /**
     * Border captions for the two panels; the constructor reads them when it creates the titled
     * borders, so they must already hold their resource text at that point.
     */
    private String head_title_info;
    private String head_article_info;
    
    // panels
    private JPanel     titlePanel    = new JPanel();
    private JPanel     articlePanel  = new JPanel();
    private JPanel     buttonPnl     = new JPanel();
    
    // title info headers
    private JLabel           topTitleNrLbl = new JLabel();
    private BookitJTextField topTitleNrField = new BookitJTextField();
    private JLabel           topAuthorLbl = new JLabel();
    private BookitJTextField topAuthorField = new BookitJTextField();
    private JLabel           topTitleLbl = new JLabel();
    private BookitJTextField topTitleField = new BookitJTextField();
    private JLabel           topSignLbl = new JLabel();
    private BookitJTextField topSignField = new BookitJTextField();
    private JLabel           topIsbnLbl = new JLabel();
    private BookitJTextField topIsbnField = new BookitJTextField();
    private JLabel           topNoteLbl = new JLabel();
    private BookitJTextField topNoteField = new BookitJTextField();
    private JLabel           caSupplierLbl = new JLabel();
    /**
     * After setCaSupplier, entry 0 is the no-choice placeholder, so combo index i maps to position
     * i-1 in caSupplierOrdTab.
     */
    private JComboBox<String>caSupplierChoice = new JComboBox<String>();
    
    // article info headers
    private JLabel           articleLbl = new JLabel();
    public BookitJTextField  articleField = new BookitJTextField();
    private JLabel           acSupplierLbl = new JLabel();
    /**
     * Same layout as caSupplierChoice: placeholder at index 0, suppliers after it; checkEnable
     * treats index 0 as no supplier chosen.
     */
    private JComboBox<String>acSupplierChoice = new JComboBox<String>();
    private JLabel           listLbl = new JLabel();
    private BookitJTextField listField = new BookitJTextField();
    private JLabel           bindingLbl = new JLabel();
    private BookitJTextField bindingField = new BookitJTextField();
    private JLabel           priceLbl = new JLabel();
    private BookitJTextField priceField = new BookitJTextField();
    private JLabel           currencyLbl = new JLabel();
    /**
     * Holds currency ids in the order of the vector first given to setCurrency.
     */
    private JComboBox<String >currencyChoice = new JComboBox<String>();
    private JLabel           deliveryLbl = new JLabel();
    private DateJTextField  deliveryField = new DateJTextField(this);
    private JLabel           bottomNoteLbl = new JLabel();
    private BookitJTextField bottomNoteField = new BookitJTextField();
    
    // buttons
    private JButton          okBtn = new DefaultActionButton();
    private JButton         abortBtn = new DefaultActionButton();
    
    /**
     * Lays out the title panel, the article panel and the button row in MigLayout grids, then
     * attaches the listeners that drive checkEnable; the combos stay empty until the setter
     * methods fill them.
     */
    public NewTitleDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initBTJ();
        setLayout(new MigLayout("fill"));
        titlePanel.setBorder(BorderFactory.createTitledBorder(head_title_info));
        titlePanel.setLayout(new MigLayout("fill"));
        titlePanel.add(topTitleNrLbl);
        titlePanel.add(topAuthorLbl);
        titlePanel.add(topTitleLbl,"wrap");
        // Title number has a fixed width of 80, while author and title share the remaining width
        // and grow with the dialog.
        titlePanel.add(topTitleNrField,"w 80!");
        titlePanel.add(topAuthorField,"w min:350:max, growx, pushx");
        titlePanel.add(topTitleField,"w min:350:max, growx, pushx, wrap");
        titlePanel.add(topSignLbl);
        titlePanel.add(topIsbnLbl);
        titlePanel.add(caSupplierLbl,"wrap");
        titlePanel.add(topSignField,"growx");
        titlePanel.add(topIsbnField, "growx");
        titlePanel.add(caSupplierChoice, "wrap");
        add(titlePanel, "wrap, growx, pushx");
      
        articlePanel.setBorder(BorderFactory.createTitledBorder(head_article_info));
        articlePanel.setLayout(new MigLayout("fill"));
        articlePanel.add(articleLbl);
        articlePanel.add(acSupplierLbl,"span 2");
        acSupplierLbl.setFont(boldFontS);
        articlePanel.add(listLbl);
        articlePanel.add(bindingLbl, "wrap");
        articlePanel.add(articleField, "growx");
        articlePanel.add(acSupplierChoice, "span 2, growx");
        articlePanel.add(listField, "growx");
        articlePanel.add(bindingField, "wrap, growx");
        articlePanel.add(priceLbl);
        articlePanel.add(currencyLbl);
        articlePanel.add(deliveryLbl);
        articlePanel.add(bottomNoteLbl, "wrap");
        articlePanel.add(priceField, "growx");
        articlePanel.add(currencyChoice, "growx");
        articlePanel.add(deliveryField, "growx");
        articlePanel.add(bottomNoteField, "wrap, span 2, growx");
      
        add(articlePanel, "wrap, growx, pushx");
      
        // Zero gaps around the column and row keep the buttons flush with the panel edge.
        buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPnl.add(okBtn, "align right");
        buttonPnl.add(abortBtn, "align right");
        add(buttonPnl,"align right, wrap");
      
        SymAction lSymAction = new SymAction();
        abortBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
      
        SymFocus symFocus = new SymFocus();
        // Only the price field gets the focus listener, which selects its whole text on entry so a
        // typed price replaces the old one.
        priceField.addFocusListener(symFocus);
           
        // add item listener
        SymItem lSymItem = new SymItem();
        // All three combos share one listener; SymItem dispatches on the event source.
        acSupplierChoice.addItemListener(lSymItem);
        caSupplierChoice.addItemListener(lSymItem);
        currencyChoice.addItemListener(lSymItem);
        
        // add document listeners
        TextListener textListener= new TextListener();
        // Each watched text field reports edits to the same listener, so the OK button state is
        // recomputed on every keystroke.
        articleField.getDocument().addDocumentListener(textListener);
        topTitleNrField.getDocument().addDocumentListener(textListener);
        topAuthorField.getDocument().addDocumentListener(textListener);
        topTitleField.getDocument().addDocumentListener(textListener);
        topSignField.getDocument().addDocumentListener(textListener);
        topIsbnField.getDocument().addDocumentListener(textListener);
        topNoteField.getDocument().addDocumentListener(textListener);
        listField.getDocument().addDocumentListener(textListener);
        bindingField.getDocument().addDocumentListener(textListener);
        priceField.getDocument().addDocumentListener(textListener);
        deliveryField.getDocument().addDocumentListener(textListener);
        bottomNoteField.getDocument().addDocumentListener(textListener);
        
        pack();
    }

    /**
     * Loads the labels, button texts and window title from resources, and keeps the mode titles
     * and panel captions in fields for setModify and the constructor; both note labels use the
     * same lbl_note key.
     */
    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_title_info");
        addTitleStr = getString("title_add_title_info");
        topTitleNrLbl.setText(getString("lbl_titleno"));     
        topAuthorLbl.setText(getString("lbl_author"));       
        topTitleLbl.setText(getString("lbl_title"));         
        topSignLbl.setText(getString("lbl_sign"));           
        topIsbnLbl.setText(getString("lbl_isbn"));           
        topNoteLbl.setText(getString("lbl_note"));           
        caSupplierLbl.setText(getString("lbl_ca_supplier"));        
        articleLbl.setText(getString("lbl_article_nr"));      
        acSupplierLbl.setText(getString("lbl_supplier"));
        listLbl.setText(getString("lbl_list"));               
        bindingLbl.setText(getString("lbl_binding"));         
        priceLbl.setText(getString("lbl_price"));             
        currencyLbl.setText(getString("lbl_currency"));       
        deliveryLbl.setText(getString("lbl_del_date"));       
        bottomNoteLbl.setText(getString("lbl_note"));         
        okBtn.setText(getString("btn_ok"));
        abortBtn.setText(getString("btn_cancel"));
        setTitle(getString("title_new_title"));
        head_article_info = getString("head_article_info");
        head_title_info = getString("head_title_info");     
    }

    /**
     * Runs the base setup first, then registers okBtn in the close and default roles and abortBtn
     * in the cancel role of the base dialog.
     */
    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(abortBtn);
        setDefaultBtn(okBtn);
    }
    
    /**
     * Refills the article supplier combo with the placeholder followed by each supplier's oldIdStr
     * in table order, then selects the placeholder. With null, only the placeholder is shown and
     * any table stored by an earlier call stays in the field for setValues and callback to search.
     * Example: a table of three suppliers gives four entries, the second supplier at combo index
     * 2.
     */
    public void setAcSupplier(OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab) {
        if(acSupplierOrdTab != null) {
            this.acSupplierOrdTab = acSupplierOrdTab;
            acSupplierChoice.removeAllItems();
            acSupplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            AcSupplierCon acSupplierCon = null;
            Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
            while(it.hasNext()) {
                acSupplierCon = it.next();
                acSupplierChoice.addItem(acSupplierCon.oldIdStr);
            }
        } else {
            acSupplierChoice.removeAllItems();
            acSupplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }
        
        // Both branches add the placeholder, so index 0 exists and is selected, which leaves no
        // supplier chosen and OK disabled by checkEnable.
        if(acSupplierChoice.getItemCount() > 0) {
            acSupplierChoice.setSelectedIndex(0);
        }        
    }
    
    /**
     * Same refill as setAcSupplier but lists each supplier's suppDescrStr; callback maps the
     * chosen description back to suppIdInt by text, so duplicate descriptions resolve to the first
     * match in table order.
     */
    public void setCaSupplier(OrderedTable<Integer, CaSupplierCon> caSupplierOrdTab) {
        if(caSupplierOrdTab != null) {
            this.caSupplierOrdTab = caSupplierOrdTab;
            caSupplierChoice.removeAllItems();
            caSupplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            CaSupplierCon caSupplierCon = null;
            Iterator<CaSupplierCon> it = caSupplierOrdTab.getValues();
            while(it.hasNext()) {
                caSupplierCon = it.next();
                caSupplierChoice.addItem(caSupplierCon.suppDescrStr);
            }
        } else {
            caSupplierChoice.removeAllItems();
            caSupplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        }
        
        if(caSupplierChoice.getItemCount() > 0){
            caSupplierChoice.setSelectedIndex(0);
        }        
    }

    /**
     * Fills the currency combo only on the first call and keeps that vector, whose size is read
     * directly, so the first list must not be null; later calls ignore their argument and only
     * reselect GlobalParams.DEF_CURR.
     */
    public void setCurrency(Vector<GeCurrency.Entry> currencyList) {
        if(currencyVector == null) {
            currencyVector = currencyList;
            currencyChoice.removeAllItems();
            int size = currencyVector.size();
            for(int i=0; i < size; i++){
                currencyChoice.addItem(currencyVector.elementAt(i).geCurrencyId);
            }
        }
        // Runs on every call; if DEF_CURR is not among the listed ids, the non-editable combo
        // keeps its current selection.
        currencyChoice.setSelectedItem(GlobalParams.DEF_CURR);        
    }
    
    /**
     * Copies one Entry into the widgets and looks up its suppliers by id to find their combo
     * positions. setModify must run first, because the dialog type decides whether the article
     * supplier and currency are restored from the entry or reset.
     */
    public void setValues(Entry entry, boolean articleFocus) {
        
        // Header info
        topTitleNrField.setText(entry.titleNo);
        // Title number gets the focus first; articleFocus can move it to the article field at the
        // end.
        topTitleNrField.requestFocusInWindow();
        topAuthorField.setText(entry.author);
        topTitleField.setText(entry.title);
        topSignField.setText(entry.sign);
        topIsbnField.setText(entry.isbn);
        topNoteField.setText(entry.titleNote);
        
        // Article info
        articleField.setText(entry.articleNo);
        
        // set acSupplier        
        int indexOfAcSupplier = -1;
        // -1 means no supplier in the table has entry.acSupplierId; adding 1 later turns that into
        // the placeholder at index 0. Example: a match at table position 2 selects combo index 3.
        AcSupplierCon acSupplierCon = null;
        if(acSupplierOrdTab != null) {
            Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
            while(it.hasNext()) {
                acSupplierCon = it.next();
                // Suppliers without an id are skipped, and Integer.equals(null) is false, so a
                // null entry.acSupplierId never matches.
                if(acSupplierCon.acSupplierIdInt != null) {
                    if(acSupplierCon.acSupplierIdInt.equals(entry.acSupplierId)) {
                        // The combo offset relies on indexOf giving the same position at which
                        // setAcSupplier listed this supplier.
                        indexOfAcSupplier = acSupplierOrdTab.indexOf(acSupplierCon.acSupplierIdInt);
                        break;
                    }
                }
            }
        } else {
            indexOfAcSupplier = -1;           
        }
        
        // set caSupplier        
        int indexOfCaSupplier = -1;
        // Same lookup as above for the catalogue supplier, matched on suppIdInt.
        CaSupplierCon caSupplierCon = null;
        if(caSupplierOrdTab != null) {
            Iterator<CaSupplierCon> it = caSupplierOrdTab.getValues();
            while(it.hasNext()) {
                caSupplierCon = it.next();
                if(caSupplierCon.suppIdInt != null) {
                    if(caSupplierCon.suppIdInt.equals(entry.caSupplierId)) {
                        indexOfCaSupplier = caSupplierOrdTab.indexOf(caSupplierCon.suppIdInt);
                        break;
                    }
                }
            }
        } else {
            indexOfCaSupplier = -1;           
        }        
        listField.setText(entry.listName);
        bindingField.setText(entry.binding);
        priceField.setText(Validate.formatCurrency(Double.valueOf(entry.price)));
           
        // Catalogue supplier is restored in both modes, unlike the article supplier below.
        caSupplierChoice.setSelectedIndex(indexOfCaSupplier + 1);
        // dialog type 1 = modify
        if(getDialogType() == MODIFY) {
            currencyChoice.setSelectedItem(entry.currency);
            acSupplierChoice.setSelectedIndex(indexOfAcSupplier + 1);
        } else {
            // In add mode the article supplier is reset to the placeholder, so the user must pick
            // one before OK can be enabled.
            acSupplierChoice.setSelectedIndex(0);
            currencyChoice.setSelectedItem(GlobalParams.DEF_CURR);           
        }       
        // OK starts disabled with cancel as default; text set afterwards on the delivery and note
        // fields still notifies TextListener, whose checkEnable may turn OK back on when a
        // supplier and a valid date are present.
        okBtn.setEnabled(false);
        setDefaultBtn(abortBtn);
        
        deliveryField.setText(Validate.formatDate(entry.delDate));
        bottomNoteField.setText(entry.articleNote);
        
        if(articleFocus) {
            articleField.requestFocusInWindow();
        }
        
    }
    
    /**
     * Switches between MODIFY and ADD and shows the matching title; the type set here is read by
     * setValues and the article supplier handler and is passed as the callback type on OK.
     */
    public void setModify(boolean state) {
        if(state){
            setDialogType(MODIFY);
            setTitle(modifyTitleStr);
        } else {
            setDialogType(ADD);
            setTitle(addTitleStr);
        }
    }
    
    @Override
    public void setHandler(JPanel handler) {
    }
    
    // no supplier validation is done, always passes
    private boolean checkSupplier() {
        return true;    
    }

    // enable OK button?
    void checkEnable() {
        // OK is allowed only when a real article supplier is picked and the delivery field holds a
        // valid date; catalogue supplier, currency and the other fields never block it. When
        // blocked, the default button is removed rather than moved to cancel.
        if(acSupplierChoice.getSelectedIndex() == 0 ||
                !deliveryField.isValidDate()) {
            okBtn.setEnabled(false);
            removeDefaultBtn();
        } else {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
    }
    
    /**
     * Builds a new Entry from the widgets and hands it to the parent frame with the given type.
     * Both supplier tables must have been set, since they are iterated without a null check.
     */
    private void callback(int type){
        try {
            Entry newEntry = new Entry();
            newEntry.titleNo = topTitleNrField.getText();
            newEntry.title = topTitleField.getText();
            newEntry.author = topAuthorField.getText();
            newEntry.isbn = topIsbnField.getText();
            newEntry.sign = topSignField.getText();
            newEntry.articleNo = articleField.getText();
            newEntry.titleNote = topNoteField.getText();
            Integer acSupplierIdInt = null;
            String name = (String) acSupplierChoice.getSelectedItem();
            AcSupplierCon acSupplierCon = null;
            // Selected combo text is matched back to a supplier by oldIdStr; the placeholder
            // matches none, leaving the id null.
            Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
            while(it.hasNext()) {
                acSupplierCon = it.next();
                if(name.equals(acSupplierCon.oldIdStr)){
                    acSupplierIdInt = acSupplierCon.acSupplierIdInt;
                    break;
                }
            }
            newEntry.acSupplierId = acSupplierIdInt;
            Integer caSupplierIdInt = null;
            name = (String) caSupplierChoice.getSelectedItem();
            CaSupplierCon caSupplierCon = null;
            Iterator<CaSupplierCon> it1 = caSupplierOrdTab.getValues();
            while(it1.hasNext()) {
                caSupplierCon = it1.next();
                if(name.equals(caSupplierCon.suppDescrStr)){
                    caSupplierIdInt = caSupplierCon.suppIdInt;
                    break;
                }
            }
            newEntry.caSupplierId = caSupplierIdInt;
            newEntry.listName = listField.getText();
            // An empty list field is sent as DELETE_TAG instead of an empty string.
            if(newEntry.listName.equals(""))
                newEntry.listName = DELETE_TAG;
            newEntry.binding = bindingField.getText();
            // Price is 0.0 for an empty field; otherwise parseCurrency may throw, and the catch
            // below shows its message instead of calling the parent.
            newEntry.price = 0.0; 
            if(!priceField.getText().equals(""))
                newEntry.price = Validate.parseCurrency(priceField.getText());
            newEntry.currency = (String) currencyChoice.getSelectedItem();
            newEntry.delDate = deliveryField.getDate();
        
            newEntry.articleNote = bottomNoteField.getText();
        
            // type is the dialog type passed by okBtn, so the parent can tell an add from a
            // modify; cancel sends null and 0 instead.
            parentFrame.dlgCallback(newEntry, type, this);
        } catch (BTJCurrencyFormatException ex){
            displayInfoDlg(ex.getMessage());
        }
    }
    
    /**
     * Routes clicks from both buttons by comparing the event source.
     */
    private class SymAction implements ActionListener 
    {
        public void actionPerformed(ActionEvent event) 
        {
            Object object = event.getSource();
            if(object == abortBtn)
                abortBtn_ActionPerformed();
            else if(object == okBtn)
                okBtn_ActionPerformed();
        }
    }
    
    /**
     * Clears every field and returns focus to the title number; currency goes to the first listed
     * id, not to GlobalParams.DEF_CURR as setValues does in add mode. With the supplier back on
     * the placeholder, checkEnable leaves OK disabled.
     */
    void resetBtn_ActionPerformed() 
    {
        topTitleNrField.setText("");
        topAuthorField.setText("");
        topTitleField.setText("");
        topSignField.setText("");
        topIsbnField.setText("");
        topNoteField.setText("");
        articleField.setText("");
        acSupplierChoice.setSelectedIndex(0);
        listField.setText("");
        bindingField.setText("");
        priceField.setText("");
        currencyChoice.setSelectedIndex(0);
        deliveryField.setText("");
        bottomNoteField.setText("");
        topTitleNrField.requestFocusInWindow();
    }
    
    /**
     * Reports a cancel with a null entry and type 0.
     */
    void abortBtn_ActionPerformed() 
    {
        parentFrame.dlgCallback(null, 0, this);
    }
    
    /**
     * Data holder used both ways: setValues reads one and callback builds a fresh one. Supplier
     * ids are null when no supplier was chosen or found, and price is 0.0 when the price field was
     * empty.
     */
    public static class Entry {
        public String  titleNo;
        public Integer caSupplierId;
        public String  author;
        public String  title;
        public String  sign;
        public String  isbn;
        public String  titleNote;
        public String  articleNo;
        public Integer acSupplierId;
        public String  listName;
        public String  binding;
        public double  price;
        public String  currency;
        public Date    delDate;
        public String  articleNote;
    }
    
    /**
     * Since checkSupplier returns true, OK proceeds to callback with the dialog type as the
     * callback type.
     */
    void okBtn_ActionPerformed() 
    {
        if(checkSupplier()) {
            callback(getDialogType());
        }
    }
    
    /**
     * Handles only the price field: selects its text on gain and clears the selection on a
     * permanent loss; temporary losses, such as switching windows, leave the selection as it is.
     */
    private class SymFocus extends FocusAdapter 
    {
        public void focusLost(FocusEvent event) 
        {
            Object object = event.getSource();
            if(object == priceField)
                if(!event.isTemporary())
                    priceField_FocusLost();
        }
        public void focusGained(FocusEvent event) 
        {
            Object object = event.getSource();
            if(object == priceField)
                priceField_FocusGained();
        }
    }
    
    void priceField_FocusGained() {
        priceField.selectAll();
    }
    
    void priceField_FocusLost() {
        // select(0, 0) collapses the selection to the start so the highlighted price does not
        // linger after leaving the field.
        priceField.select(0, 0);        
    }
    
    /**
     * Reacts only to SELECTED events; a combo change also sends DESELECTED for the old item, which
     * is ignored so each change is handled once.
     */
    private class SymItem implements ItemListener 
    {
    
        public void itemStateChanged(ItemEvent event) 
        {
            if(event.getStateChange() == ItemEvent.SELECTED) {
                Object object = event.getSource();
                if(object == acSupplierChoice)
                    acSupplierChoice_ItemStateChanged();
                else if(object == currencyChoice)
                    currencyChoice_ItemStateChanged();
                else if(object == caSupplierChoice)
                    caSupplierChoice_ItemStateChanged();                    
            }
        }
    }
    
    /**
     * For a real supplier, compares its currency with the selected one: in add mode the currency
     * follows the supplier silently, in other modes the user is asked first. Example: combo index
     * 3 reads the supplier at table position 2.
     */
    void acSupplierChoice_ItemStateChanged() 
    {
        if(!acSupplierChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) { 
            if(!checkSupplier())
                return;
            int indexOfAcSupplier = acSupplierChoice.getSelectedIndex()-1;
            String typeOfCurrencyStr = acSupplierOrdTab.getAt(indexOfAcSupplier).currencyIdStr;
            if(!typeOfCurrencyStr.equals(currencyChoice.getSelectedItem())){
                // dialog type 0 = add
                if (getDialogType() != ADD){
                    StringBuilder sB = new StringBuilder(getString("txt_change_currency"));
                    sB.append(typeOfCurrencyStr);
                    String sStr = sB.toString(); 
                    int answer = displayQuestionDlg(sStr, 0);
                   // Answer 0 is taken as acceptance; any other answer keeps the current currency.
                   if (answer == 0)
                       currencyChoice.setSelectedItem(typeOfCurrencyStr);
                } else {
                    currencyChoice.setSelectedItem(typeOfCurrencyStr);                    
                }
            }
         }
         // Runs whether or not a supplier was picked, so choosing the placeholder disables OK
         // again.
         checkEnable();
         acSupplierChoice.requestFocusInWindow();
    }
    
    /**
     * Currency is not part of the checkEnable condition; the call only refreshes the OK and
     * default button state.
     */
    void currencyChoice_ItemStateChanged() 
    {
        checkEnable();
    }
    
    void caSupplierChoice_ItemStateChanged() 
    {
        checkEnable();
    }
 
    /**
     * Any insert, removal or attribute change in a watched field reruns checkEnable through
     * insertUpdate.
     */
    private class TextListener implements DocumentListener
    {  
        public void insertUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void removeUpdate(DocumentEvent e) {
            insertUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
            insertUpdate(e);
        }
    }

}
