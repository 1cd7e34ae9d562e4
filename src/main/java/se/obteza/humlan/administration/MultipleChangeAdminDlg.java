package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.database.ca.MultipleChangeAdminCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding or modifying a multiple change entry.
 */
public class MultipleChangeAdminDlg extends BookitJDialog {

	private static final long           serialVersionUID	= 1L;
	/** The multiple change data container */
    private MultipleChangeAdminCon      mcaCon;
    private MultipleChangeAdmin         multiChange;
    /** Choices for the MARC detail combo box */
    private OrderedTable<Integer,String> fieldCodeDetailOrdTab;	// fieldcodeId to description
    /** Default title for modifying Multiple* */
    private String                      modifyTitleStr;
    /** Default title for adding Multiple* */
    private String                      addTitleStr;
    private JLabel                      nameLbl           = new JLabel();
    private JLabel                      descLbl           = new JLabel();
    private JLabel                      createdLbl        = new JLabel();
    private JLabel                      modifiedLbl       = new JLabel();
    private BookitJTextField            nameTxF           = new BookitJTextField();
    private BookitJTextField            descTxF           = new BookitJTextField();
    private BookitJTextField            createdTxF        = new BookitJTextField();
    private BookitJTextField            modifiedTxF       = new BookitJTextField();
    private JButton                     okBtn             = new DefaultActionButton();
    private JButton                     cancelBtn         = new DefaultActionButton();
    private BookitJComboBox             fieldCodeChoice   = new BookitJComboBox();
    private BookitJComboBox             fieldCodeDetailChoice = new BookitJComboBox();
    private JLabel                      fieldCodeLbl      = new JLabel();
    private JLabel                      fieldCodeDetailLbl      = new JLabel();

    /**
     * Constructor that defines no title.
     *
     * @param parent parent frame for modal behaviour
     * @param modal determines modal or non-modal behaviour
     */
    public MultipleChangeAdminDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        setLayout(new MigLayout("fill", "[pref!][250:pref:max]", "[pref!]"));
        nameLbl.setFont(BookitJDialog.boldFontS);
        add(nameLbl);
        add(nameTxF, "growx, pushx, wrap");
        descLbl.setFont(BookitJDialog.boldFontS);
        add(descLbl);
        add(descTxF, "growx, pushx, wrap");

        add(fieldCodeLbl);
        add(fieldCodeChoice, "growx, pushx, wrap");

        add(fieldCodeDetailLbl);
        add(fieldCodeDetailChoice, "growx, pushx, wrap");

        add(createdLbl);
        createdTxF.setEditable(false);
        createdTxF.setEnabled(false);
        add(createdTxF, "growx, pushx, wrap");
        add(modifiedLbl);
        modifiedTxF.setEditable(false);
        modifiedTxF.setEnabled(false);
        add(modifiedTxF, "growx, pushx, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        // Close and cancel buttons are registered here, before initBTJ and the listeners.
        initBTJOnce();

        initBTJ();
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        // Each text field gets its own listener so edits to name or description recheck the OK
        // state.
        nameTxF.getDocument().addDocumentListener(new SymText(nameTxF));
        descTxF.getDocument().addDocumentListener(new SymText(descTxF));
        SymItem lSymItem = new SymItem();
        fieldCodeChoice.addItemListener(lSymItem);
        fieldCodeDetailChoice.addItemListener(lSymItem);
        pack();
    }

    /**
     * Constructor that defines the title string
     *
     * @param parent parent frame for modal behaviour
     * @param title dialog title on explicit string form
     * @param modal determines modal or non-modal behaviour
     */
    public MultipleChangeAdminDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Init all the own texts
     */
    @Override
	public void initTexts() {
        modifyTitleStr = getString("title_modify_multiple_change_vars");
        addTitleStr = getString("title_add_multiple_change_vars");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        descLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        fieldCodeLbl.setText(getString("lbl_marc_master"));
        fieldCodeDetailLbl.setText(getString("lbl_marc_detail"));
    }

    /**
     * Registers the close and cancel buttons, done once at construction
     */
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Initialize self-related on global attributes
     */
    @Override
	public void initBTJ() {
        super.initBTJ();
        // A new MultipleChangeAdmin is made on each initBTJ, bound to the parent frame's database
        // connection; parentFrame must be a BookitJFrame or the cast fails.
        multiChange = new MultipleChangeAdmin(parentFrame.dbConn);
    }

    /**
     * Re-initiates the dialog and sets the title for the dialog type
     */
    @Override
	public void reInitiate() {
        super.reInitiate();
        // 0 = add, 1 = modify
        if(getDialogType() == ADD) {
            setTitle(addTitleStr);
        }else if(getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Sets dialogType and data before the dialog is shown
     * take care of special labels
     *
     * @param data the data that stands behind the dialog content
     * @param type add/modify (0 = add, 1 = modify)
     */
    @Override
	public void setDlgInfo(Object data,int type) {
        super.setDlgInfo(data,type);
        if(type == ADD) {
            setTitle(addTitleStr);
        }else if(type == MODIFY) {
            setTitle(modifyTitleStr);
        }
        // Focus the name field once the dialog is shown
        SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				nameTxF.requestFocusInWindow();

			}
		});
        // OK starts disabled on each show; it is enabled only by checkEnable, which runs from the
        // text and combo listeners.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

    }

    /**
     * If errors occur when closing, take the focus back to
     * the name textfield
     */
    @Override
	public void handleError() {
        nameTxF.requestFocusInWindow();
    }

    public void setFieldCodeOrdTab(OrderedTable<Integer,String> fieldCodeOrdTab) {
        fieldCodeChoice.removeAllItems();
        // Index 0 of the master combo is the no-choice placeholder; checkEnable and SymItem treat
        // index 0 as unselected.
        fieldCodeChoice.addItem(null,GlobalParams.PARAM_NO_CHOICE_MADE);
        // The detail combo is not cleared here, so calling this more than once adds another
        // placeholder to it until setFieldCodeDetailChoice rebuilds the list.
        fieldCodeDetailChoice.addItem(null,GlobalParams.PARAM_NO_CHOICE_MADE);
        fieldCodeChoice.addData(fieldCodeOrdTab);
    }

    public void setFieldCodeDetailChoice(Integer marcId) {
        if(marcId != null) {
            try {
                // On a database error the previous detail table is kept and shown again, so the
                // detail combo may list entries for another master.
                fieldCodeDetailOrdTab = multiChange.getAllMarcDetailFormat(marcId);
            }catch(SQLException sqle) {
                displayExceptionDlg(sqle);
            }
        }else {
           // A null master means no detail choices, leaving only the placeholder entry.
           fieldCodeDetailOrdTab = new OrderedTable<>();
        }

        fieldCodeDetailChoice.removeAllItems();

        // Index 0 is always the no-choice placeholder with a null key; checkEnable relies on this
        // to treat index 0 as "nothing selected".
        fieldCodeDetailChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        fieldCodeDetailChoice.addData(fieldCodeDetailOrdTab);
    }

    /**
     * Sets the multiple change container for the dialog
     *
     * @param o must be a MultipleChangeAdminCon
     */
    @Override
	public void setData(Object o) {
        super.setData(o);
        // Throws ClassCastException if o is not a MultipleChangeAdminCon.
        mcaCon = (MultipleChangeAdminCon)o;
        nameTxF.setText(mcaCon.nameStr);
        descTxF.setText(mcaCon.descriptionStr);
        // In add mode stored master and detail ids are ignored and both combos start at the
        // placeholder.
        if(getDialogType() == ADD) {
            setFieldCodeDetailChoice(null);
            // The detail list starts empty here, so index 0 is the only entry and OK stays
            // disabled until both combos are picked.
            fieldCodeChoice.setSelectedIndex(0);
            fieldCodeDetailChoice.setSelectedIndex(0);
        }else {

            if(mcaCon.marcIdInt != null) {
                fieldCodeChoice.setSelectedKey(mcaCon.marcIdInt);
                // The detail list depends on the selected master, so it is reloaded before the
                // stored detail key is selected; selecting the detail first would look it up in
                // the old list.
                setFieldCodeDetailChoice(fieldCodeChoice.getSelectedKey());
                if(mcaCon.marcIdDetailInt != null)
                    fieldCodeDetailChoice.setSelectedKey(mcaCon.marcIdDetailInt);
                else
                    fieldCodeDetailChoice.setSelectedIndex(0);
            }else {
                fieldCodeChoice.setSelectedIndex(0);
                setFieldCodeDetailChoice(null);
                fieldCodeDetailChoice.setSelectedIndex(0);
            }
        }
        createdTxF.setText(mcaCon.createdStr);
        modifiedTxF.setText(mcaCon.modifiedStr);
    }

    /**
     * Returns the multiple change container for the dialog
     *
     * @return a @see MultipleChangeAdminCon , the data container
     */
    @Override
	public Object getData() {
        mcaCon.nameStr = nameTxF.getText();
        mcaCon.descriptionStr = descTxF.getText();
        // A placeholder selection yields a null key, so an unset master or detail is stored as
        // null.
        mcaCon.marcIdInt = fieldCodeChoice.getSelectedKey();
        mcaCon.marcIdDetailInt = fieldCodeDetailChoice.getSelectedKey();

        return mcaCon;
    }

    /**
     * Performs need checking to determine whether to enable or
     * disable the OK-btn
     */
    void checkEnable() {
        // OK is enabled only when name and description are non-blank after trimming and neither
        // combo is on its placeholder at index 0.
        if( (nameTxF.getText().trim().length() > 0) && (descTxF.getText().trim().length() > 0)
            && (fieldCodeChoice.getSelectedIndex() != 0) && (fieldCodeDetailChoice.getSelectedIndex() != 0)) {
            okBtn.setEnabled(true);
            // The default button follows the OK state so Enter never triggers a disabled OK.
            setDefaultBtn(okBtn);
        }else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }

    /**
     * Handler
     */
    @Override
	public void setHandler(JPanel handler) {
    }

//  Inner listener classes to handle the gui control events

    private class SymItem implements ItemListener {
            @Override
			public void itemStateChanged(ItemEvent event) {
            // The master index is read for every event, including those from the detail combo, so
            // a placeholder master disables the detail combo whichever combo fired.
            int index = fieldCodeChoice.getSelectedIndex();
                // Only a real master choice reloads the details and resets the detail selection to
                // the placeholder, so a detail from an earlier master can never stay selected.
                if(event.getSource() == fieldCodeChoice && index > 0) {
                    setFieldCodeDetailChoice(fieldCodeChoice.getSelectedKey());
                    fieldCodeDetailChoice.setSelectedIndex(0);
                    fieldCodeDetailChoice.setEnabled(true);
                    checkEnable();
                }else if(index == 0){
                    fieldCodeDetailChoice.setEnabled(false);
                    checkEnable();
                }else {
                    checkEnable();
                }

            }
    }

    private class SymAction implements ActionListener {
            @Override
			public void actionPerformed(ActionEvent event) {
                Object object = event.getSource();
                if (object == okBtn) {
                    okBtn_Action();
                }
                else if (object == cancelBtn) {
                    cancelBtn_Action();
                }
            }
        }

    private class SymText implements DocumentListener {
        private final Object parentComponent;
            public SymText(Object parentComponent) {
                this.parentComponent = parentComponent;
            }

            public void textValueChanged() {
                checkEnable();
            }

            @Override
			public void insertUpdate(DocumentEvent e)
            {
                textValueChanged();
            }

            @Override
			public void removeUpdate(DocumentEvent e)
            {
                textValueChanged();
            }

            /**
             * Attribute changes do not alter the text, so they do not recheck OK.
             */
            @Override
			public void changedUpdate(DocumentEvent e)
            {
           }
        }

    /**
     * Action for okbtn, callback with the data
     */
    void okBtn_Action() {
        // send data to the parent frame
        parentFrame.dlgCallback(getData(),getDialogType());
    }

    /**
     * Action for cancelbtn, callback with null parameter
     */
    void cancelBtn_Action() {
        // A null data argument tells the parent that the dialog was cancelled.
        parentFrame.dlgCallback(null,getDialogType());
    }
}
