/*
 * Edits one external record with a code, a description and a required choice from a table of
 * options, and shows its created and modified times read-only. The parent frame feeds the option
 * table through setCiBorrExtra1OrdTab and then a record through setData, which fills the fields
 * and the combo box. A shared document listener re-evaluates the OK button whenever the code, the
 * description or the combo selection changes. OK hands the edited record back through
 * parentFrame.dlgCallback, while Cancel hands back null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.ExternalBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalBorrExtra1Dlg extends BookitJDialog {

    private static final long serialVersionUID = -4069273986629548876L;
    
    /**
     * Fields that must be non-empty before OK is enabled; only codeTxtFld is added, by
     * initBTJOnce.
     */
    Vector<JTextField> requiredVec = new Vector<JTextField>();

    /**
     * Options for the combo box, in table order; combo index i+1 corresponds to table position i
     * because index 0 holds the no-choice entry. It must be set before setData or getData runs,
     * since both read it without a null check.
     */
    private OrderedTable<Integer, GeBorrExtra1Con> ciBorrExtra1OrdTab = null;

    private String modifyTitleStr;

    String addTitleStr;

    /**
     * Placeholder text put at combo index 0; selecting it keeps OK disabled.
     */
    private String noChoiceMadeStr;

    // Text and labels (GUI).
    private JLabel ciBorrExtra1Lbl = new JLabel();

    private JLabel codeLbl   = new JLabel();
    private JLabel descrLbl  = new JLabel();
    private JLabel createdLbl  = new JLabel();
    private JLabel modifiedLbl  = new JLabel();

    private JComboBox<String> ciBorrExtra1Choice = new JComboBox<>();

    private JTextField codeTxtFld  = new JTextField();
    private JTextField descrTxtFld  = new JTextField();
    private JTextField createdTxtFld  = new BookitJTextField();
    private JTextField modifiedTxtFld  = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    /**
     * Single listener shared by every required field and by the description and combo handlers; it
     * is bound to the first field passed to setRequired.
     */
    private MyTextListener textListener;

    public ExternalBorrExtra1Dlg(JFrame parent, boolean modal){
        super(parent, modal);

        setLayout(new MigLayout("fill"));
        setVisible(false);


        // CODE TXT FLD
        codeLbl.setFont(boldFontS);
        add(codeLbl);
        // MigLayout wraps after each wide field, so the form is laid out as a label column and a
        // field column.
        String longFieldLayout = "w 300, pushx, growx, wrap";
        add(codeTxtFld, longFieldLayout);

        // CI BORR EXTRA 1 CHOICE
        ciBorrExtra1Lbl.setFont(boldFontS);
        add(ciBorrExtra1Lbl);
        add(ciBorrExtra1Choice, longFieldLayout);

        // DESCR TXT FLD
        add(descrLbl);
        add(descrTxtFld, longFieldLayout);

        // CREATED TXT FLD
        add(createdLbl);
        // Created and modified values come only from the record in setData and are never copied
        // back in getData.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "w 180, wrap");

        // MODIFIED TXT FLD
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "w 180, wrap");

        // BUTTONS BORR EXTRA 1
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // Spans both form columns so the buttons sit right-aligned under the fields.
        add(buttonPanel, "span 2, align right");

        // initBTJOnce must run before initBTJ and the listener wiring so that the code field's
        // listener exists when later events call textListener.
        initBTJOnce();
        initBTJ();

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // The description is not required, but its changes still re-run the OK check through the
        // shared listener.
        SymText lSymText = new SymText();
        descrTxtFld.getDocument().addDocumentListener(lSymText);

        // The combo is wired after construction, so selections made in setData also trigger the OK
        // check.
        SymItem lSymItem = new SymItem();
        ciBorrExtra1Choice.addItemListener(lSymItem);
    }

    public ExternalBorrExtra1Dlg(JFrame parent,
                                String title,
                                boolean modal){
        this(parent, modal);
        setTitle(title);
    }

    @Override
    public void initTexts(){
        modifyTitleStr = getString("title_mod_ext_ci_borr_extra1");
        addTitleStr = getString("title_add_ext_ci_borr_extra1");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        ciBorrExtra1Lbl.setText(getString("lbl_extra1"));
        codeLbl.setText(getString("lbl_code"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));

        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    private void initBTJOnce(){
        setRequired(codeTxtFld);

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void reInitiate(){
        super.reInitiate();

        // 0 = add, 1 = modify
        if(getDialogType()==ADD){
            setTitle(addTitleStr);
        }else if(getDialogType()==MODIFY){
            setTitle(modifyTitleStr);
        }
    }

    @Override
    public void setDlgInfo(Object data,
                                    int dlgType){
        super.setDlgInfo(data, dlgType);

        if(dlgType==ADD){
            setTitle(addTitleStr);
        }else if(dlgType==MODIFY){
            setTitle(modifyTitleStr);
        }

        // A newly opened dialog starts with OK disabled and Cancel as the default button until the
        // listener finds every required field filled and a real option chosen.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        pack();
    }

    @Override
    public void handleError(){
        // Deferred with invokeLater so that focus returns to the code field after the current
        // event finishes processing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run(){
                codeTxtFld.requestFocusInWindow();
            }
        });
    }

    private void setRequired(JTextField textFld){
        // Only the first required field creates the listener, so later fields share one that holds
        // the first field.
        if(textListener==null)
            textListener = new MyTextListener(textFld);

        requiredVec.addElement(textFld);

        textFld.getDocument().addDocumentListener(textListener);
    }

    @Override
    public void setData(Object data){
        super.setData(data);

        ExternalBorrExtra1Con externalBorrExtra1Con = (ExternalBorrExtra1Con)data;

        // CODE AND DESCR
        codeTxtFld.setText(externalBorrExtra1Con.codeStr);
        descrTxtFld.setText(externalBorrExtra1Con.descrStr);

        // CREATED AND MODIFIED
        modifiedTxtFld.setText(externalBorrExtra1Con.modifiedStr);
        createdTxtFld.setText(externalBorrExtra1Con.createdStr);

        // CI BOR EXTRA 1 CHOICE
        ciBorrExtra1Choice.removeAllItems();
        // The placeholder goes in first so that every option lands one index above its table
        // position.
        ciBorrExtra1Choice.addItem(noChoiceMadeStr);
        GeBorrExtra1Con geBorrExtra1Con = null;
        Iterator<GeBorrExtra1Con> it = ciBorrExtra1OrdTab.getValues();
        while(it.hasNext()){
            geBorrExtra1Con = it.next();
            ciBorrExtra1Choice.addItem(geBorrExtra1Con.nameStr);
        }
        if (getDialogType() == MODIFY){
            // Maps the stored key to a combo index; for example, a key at table position 2 selects
            // combo index 3. The code field is then locked because a modified record keeps its
            // code.
            ciBorrExtra1Choice.setSelectedIndex(ciBorrExtra1OrdTab.indexOf(
                    externalBorrExtra1Con.ciBorrExtra1IdInt)+1);
            codeTxtFld.setEnabled(false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run(){
                    ciBorrExtra1Choice.requestFocusInWindow();
                }
            });
        } else {
            // New records start on the placeholder, so OK remains disabled until an option is
            // picked.
            ciBorrExtra1Choice.setSelectedIndex(0);
            codeTxtFld.setEnabled(true);
            SwingUtilities.invokeLater(new Runnable() {
                public void run(){
                    codeTxtFld.requestFocusInWindow();
                }
            });
        }

        dispose();
    }

    @Override
    public Object getData(){
        ExternalBorrExtra1Con externalBorrExtra1Con = (ExternalBorrExtra1Con)data;
        // Subtracting 1 undoes the placeholder offset, so combo index 3 becomes table key position
        // 2. Through OK this index is always at least 1, because OK stays disabled while index 0
        // is selected.
        externalBorrExtra1Con.ciBorrExtra1IdInt = ciBorrExtra1OrdTab.getKeyAt(ciBorrExtra1Choice.getSelectedIndex()-1);
        externalBorrExtra1Con.codeStr = codeTxtFld.getText();
        externalBorrExtra1Con.descrStr = descrTxtFld.getText();
        return externalBorrExtra1Con;
    }

    public void setCiBorrExtra1OrdTab(OrderedTable<Integer, GeBorrExtra1Con> ciBorrExtra1OrdTab){
        this.ciBorrExtra1OrdTab = ciBorrExtra1OrdTab;
    }

    @Override
    public void setHandler(JPanel handler){
    }
    // Event handlers -------------------------------------------------

    private class SymAction implements ActionListener{
        /**
         * One listener serves both buttons and dispatches on the event source.
         */
        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            if(object == okBtn)
                okBtn_Action();
            else if(object == cancelBtn)
                cancelBtn_Action();
        }
    }

    /**
     * Any edit to the description, including attribute changes, re-runs the OK check.
     */
    private class SymText implements DocumentListener{
        public void insertUpdate(DocumentEvent event){
            descrTxtFld_TextValueChanged();
        }
        public void removeUpdate(DocumentEvent event){
            descrTxtFld_TextValueChanged();
        }
        public void changedUpdate(DocumentEvent event){
            descrTxtFld_TextValueChanged();
        }
    }

    /**
     * Dispatches combo selection and deselection events to the OK check.
     */
    private class SymItem implements ItemListener{
        public void itemStateChanged(ItemEvent event){
            Object object = event.getSource();
            if(object == ciBorrExtra1Choice)
                ciBorrExtra1Choice_ItemStateChanged();
        }
    }

    private class MyTextListener implements DocumentListener{
        private JTextField textFld;

        public MyTextListener(JTextField tf){
            textFld = tf;
        }

        public void textValueChanged(){
            // This holds only while the bound field is in requiredVec, which initBTJOnce
            // guarantees for the code field.
            if(requiredVec.contains(textFld)){
                int size = requiredVec.size();

                boolean enableOK = true;

                // Every required field is scanned, not only the one that changed; a single empty
                // field disables OK.
                for (int i = 0; i < size; i++) {
                    if (requiredVec.elementAt(i).getText().length() == 0)
                        enableOK = false;
                }

                // OK needs both a non-empty required field and a real combo choice, not index 0.
                // The inner checks touch the button and the default button only when the state
                // actually flips.
                if(enableOK && ciBorrExtra1Choice.getSelectedIndex()!=0){
                    if(!okBtn.isEnabled()){
                        okBtn.setEnabled(true);
                        setDefaultBtn(okBtn);
                    }
                }else{
                    if(okBtn.isEnabled()){
                        okBtn.setEnabled(false);
                        setDefaultBtn(cancelBtn);
                    }
                }
            }
        }

        public void insertUpdate(DocumentEvent e){
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e){
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e){
            textValueChanged();
        }
    }

    void okBtn_Action(){
        // The edited record is returned through the parent frame along with the dialog type, so
        // the caller can tell an add from a modify.
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action(){
        // A null record tells the parent frame that the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType());
    }

    void descrTxtFld_TextValueChanged(){
        // The shared listener is used rather than a separate one so that the description and the
        // required fields follow a single enabling rule.
        textListener.textValueChanged();
    }

    void ciBorrExtra1Choice_ItemStateChanged(){
        // Changing the combo can enable or disable OK even though no text has changed.
        textListener.textValueChanged();
    }
}
