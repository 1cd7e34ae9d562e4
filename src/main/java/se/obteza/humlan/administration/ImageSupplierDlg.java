/*
 * Edits one image supplier record in a form dialog. setData copies an ImageSupplierCon into text
 * fields, a MARC master/detail combo pair, a search-order combo and an activated check box, and
 * getData writes the edited values back into that object. The master list must be supplied through
 * setFieldCodeOrdTab before setData. Each master selection reloads the detail list from the
 * database through MultipleChangeAdmin. Item and document listeners rerun checkEnable on edits,
 * and OK and Cancel report back through the parent frame's dlgCallback.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import se.obteza.humlan.database.ca.ImageSupplierCon;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for Image supplier administration functions
 */
public class ImageSupplierDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
    /**
     * Database helper built in initBTJ from the parent frame's connection;
     * setFieldCodeDetailChoice uses it to load the MARC detail formats of the chosen master.
     */
    private MultipleChangeAdmin multiChange; 
	
	/**
	 * MARC master choices. Table position i matches combo index i + 1, because index 0 holds the
	 * no-choice entry.
	 */
	private OrderedTable<Integer, String> fieldCodeOrdTab;
	/**
	 * Detail formats of the current master, replaced on each setFieldCodeDetailChoice call; offset
	 * by one against the detail combo, like the master table.
	 */
	private OrderedTable<Integer, String> fieldCodeDetailOrdTab;
	/**
	 * Filled by initTexts and set as the title by reInitiate and setDlgInfo for MODIFY dialogs.
	 */
	private String modifyTitleStr;
	
	private JLabel nameLbl = new JLabel();
	private JLabel imageUrlLbl = new JLabel();
	private JLabel searchUrlLbl = new JLabel();
	
	private JLabel fieldCodeLbl = new JLabel();
	private JLabel fieldCodeDetailLbl = new JLabel();
	private JLabel searchOrderLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField imageUrlTxtFld = new BookitJTextField();
	private BookitJTextField searchUrlTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private BookitJComboBox fieldCodeChoice = new BookitJComboBox();
	private BookitJComboBox fieldCodeDetailChoice = new BookitJComboBox();
	private JComboBox<Integer> searchOrderChoice = new JComboBox<Integer>();
	private JCheckBox activatedChkBox = new JCheckBox(); 

	public ImageSupplierDlg(JFrame parent, boolean modal) {

		super(parent, modal);

		// Two-column grid: each row adds a label and then its editor, and "wrap" ends the row.
		setLayout(new MigLayout("fill"));

		nameLbl.setFont(boldFontS);
		add(nameLbl);
		// The fixed 500-pixel name field sets the width of the second column, which the growing
		// fields below fill.
		add(nameTxtFld, "w 500!, wrap");
		
		imageUrlLbl.setFont(boldFontS);
		add(imageUrlLbl);
		add(imageUrlTxtFld, "growx, pushx, wrap");
		
		add(searchUrlLbl);
		add(searchUrlTxtFld, "growx, pushx, wrap");
		
		fieldCodeLbl.setFont(boldFontS);
		add(fieldCodeLbl);
		add(fieldCodeChoice,"growx, pushx, wrap");

		fieldCodeDetailLbl.setFont(boldFontS);
		add(fieldCodeDetailLbl);
		add(fieldCodeDetailChoice,"growx, pushx, wrap");

		searchOrderLbl.setFont(boldFontS);
		add(searchOrderLbl);
		add(searchOrderChoice, "wrap");
		
		// "skip 1" leaves the label column empty so the check box lines up with the editors.
		add(activatedChkBox, "skip 1, wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld,"growx, pushx, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld,"growx, pushx, wrap");

        JPanel buttonPanel = new JPanel();
        // Zero gaps around the single column keep the buttons flush inside their panel, which sits
        // right-aligned under both columns.
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		// Listeners are attached only after the setup calls, so nothing done during construction
		// triggers checkEnable.
		initBTJOnce();
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		fieldCodeChoice.addItemListener(lSymItem);
		fieldCodeDetailChoice.addItemListener(lSymItem);
		searchOrderChoice.addItemListener(lSymItem);
		activatedChkBox.addItemListener(lSymItem);

		SymText symText = new SymText();
		nameTxtFld.getDocument().addDocumentListener(symText);
		imageUrlTxtFld.getDocument().addDocumentListener(symText);
		searchUrlTxtFld.getDocument().addDocumentListener(symText);

		pack();

	}

	public ImageSupplierDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		this.setTitle(title);
	}

	/**
	 * Initiate all component texts
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_modify_image_supplier");
		nameLbl.setText(getString("lbl_name"));
        imageUrlLbl.setText(getString("lbl_image_url"));
        searchUrlLbl.setText(getString("lbl_search_url"));
		fieldCodeLbl.setText(getString("lbl_marc_master"));
		fieldCodeDetailLbl.setText(getString("lbl_marc_detail"));
		searchOrderLbl.setText(getString("lbl_search_order"));
		activatedChkBox.setText(getString("lbl_chkbx_activated"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	/**
	 * init all once (don't change this)
	 */
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * initiate BookIt options (this method may be overridden)
	 */
	public void initBTJ() {
		super.initBTJ();
		// Rebuilt from parentFrame.dbConn on every call.
		multiChange = new MultipleChangeAdmin(parentFrame.dbConn);
	}

	/**
	 * (re-)initiate the dialog.
	 */
	public void reInitiate() {

		// modifyTitleStr is null until initTexts has run, so texts must be initialised before a
		// MODIFY dialog gets its title here.
		super.reInitiate();

		// set title for modify dialog:
		if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}

	/**
	 * set dialog parameters.
	 */
	public void setDlgInfo(Object data, int type) {

		// OK starts disabled and Cancel is the default button, so Enter cancels until an edit lets
		// checkEnable find every required value.
		super.setDlgInfo(data, type);

		// set texts (title and labels):
		if (type == MODIFY)
			setTitle(modifyTitleStr);

		// Deferred to the event queue so the focus request runs after the current event has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});

		// initiate components:
		okBtn.setEnabled(false);

		// set default button:
		setDefaultBtn(cancelBtn);

	}

	/**
	 * Error handling method (moves focus to the name field)
	 */
	public void handleError() {

		nameTxtFld.requestFocusInWindow();

	} // end handleError()

	/**
	 * Call before setData, which selects master entries by key from this list. Each combo gets the
	 * no-choice entry first, so index 0 always means nothing chosen.
	 */
	public void setFieldCodeOrdTab(OrderedTable<Integer, String> fieldCodeOrdTab) {
		// clear fields and set new values:
		this.fieldCodeOrdTab = fieldCodeOrdTab;
		fieldCodeChoice.removeAllItems();
		fieldCodeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		fieldCodeDetailChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		fieldCodeChoice.addData(fieldCodeOrdTab);
	}

	/**
	 * Fill the MARC detail choice with the detail formats of the given MARC id
	 * (empty when the id is null).
	 */
	public void setFieldCodeDetailChoice(Integer marcId) {

		// A null id gives an empty table, leaving only the no-choice entry in the combo.
		if (marcId != null) {
			try {
				fieldCodeDetailOrdTab = multiChange.getAllMarcDetailFormat(marcId);
			} catch (SQLException sqle) {
				// On failure fieldCodeDetailOrdTab keeps its previous table, and the combo below
				// is refilled from it.
				displayExceptionDlg(sqle);
			}
		} else {
			fieldCodeDetailOrdTab = new OrderedTable<Integer, String>();
		}
		fieldCodeDetailChoice.removeAllItems();
		fieldCodeDetailChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		fieldCodeDetailChoice.addData(fieldCodeDetailOrdTab);
	}
	
	public void setData(Object data) {

		super.setData(data);

		ImageSupplierCon imageSupplierCon = (ImageSupplierCon) data;

		// Search order offers the positions 0 to n-1, where n is the parent's supplier count. Item
		// i sits at index i, so getData can store the index as the value. For example, 4 suppliers
		// give the choices 0, 1, 2 and 3.
		int numberOfsuppliers = ((ImageSupplierFrame) parentFrame).getNumberOfSuppliers(); 
		
		searchOrderChoice.removeAllItems();
		for (int i = 0; i < numberOfsuppliers; i++) {
			searchOrderChoice.addItem(i);
		}
		
		// set supplier data:
		nameTxtFld.setText(imageSupplierCon.nameStr);
		// A null URL shows as empty text. getData turns blank text back into null.
		if(imageSupplierCon.imageUrl != null) {
			imageUrlTxtFld.setText(imageSupplierCon.imageUrl);
		}
		else {
			imageUrlTxtFld.setText("");
		}
		if(imageSupplierCon.searchUrl != null) {
			searchUrlTxtFld.setText(imageSupplierCon.searchUrl);
		}
		else {
			searchUrlTxtFld.setText("");
		}
		
		activatedChkBox.setSelected(imageSupplierCon.activatedbool);
		searchOrderChoice.setSelectedItem(imageSupplierCon.searchOrder);
		
		// The master is selected first and its detail formats are loaded before the detail key is
		// looked up, because the detail list depends on the master.
		if (imageSupplierCon.marcIdInt != null) {
			fieldCodeChoice.setSelectedKey(imageSupplierCon.marcIdInt);
			setFieldCodeDetailChoice(fieldCodeChoice.getSelectedKey());

			if (imageSupplierCon.marcIdDetailInt != null) {
				fieldCodeDetailChoice.setSelectedKey(imageSupplierCon.marcIdDetailInt);
			} else {
				fieldCodeDetailChoice.setSelectedIndex(0);
			}
		} else {
			// No master: both combos show the no-choice entry and the detail list is emptied.
			fieldCodeChoice.setSelectedIndex(0);
			setFieldCodeDetailChoice(null);
			fieldCodeDetailChoice.setSelectedIndex(0);
		}
		
		createdTxtFld.setText(imageSupplierCon.createdStr);
		modifiedTxtFld.setText(imageSupplierCon.modifiedStr);
		
		dispose();

	}

	/**
	 * This method updates all fields and sets up a new or
	 * updated ImageSupplierCon class.
	 * 
	 * @return ImageSupplierCon object
	 */
	public Object getData() {

		ImageSupplierCon imageSupplierCon = (ImageSupplierCon) data;

		imageSupplierCon.nameStr = nameTxtFld.getText();
		// Blank or whitespace-only URLs are stored as null; any other text is stored untrimmed.
		if(imageUrlTxtFld.getText().trim().length() > 0) {
			imageSupplierCon.imageUrl = imageUrlTxtFld.getText();
		}
		else {
			imageSupplierCon.imageUrl = null;
		}
		if(searchUrlTxtFld.getText().trim().length() > 0) {
			imageSupplierCon.searchUrl = searchUrlTxtFld.getText();
		}
		else {
			imageSupplierCon.searchUrl = null;
		}
		
		imageSupplierCon.activatedbool = activatedChkBox.isSelected();
		// The index equals the value, because setData fills the combo with 0 to n-1 in order.
		imageSupplierCon.searchOrder = searchOrderChoice.getSelectedIndex();
		// Subtracting one skips the no-choice entry: combo index 3 gives the key at table position
		// 2. checkEnable enables OK only when both combo indices are above 0.
		imageSupplierCon.marcIdInt = fieldCodeOrdTab.getKeyAt(fieldCodeChoice.getSelectedIndex() - 1);

		// Same offset, against the detail table loaded for the current master.
		imageSupplierCon.marcIdDetailInt = fieldCodeDetailOrdTab.getKeyAt(fieldCodeDetailChoice.getSelectedIndex() - 1);

		return imageSupplierCon;

	} // end getData()

	/**
	 * overridable method that let's external objects decide what's to be done.
	 */
	public void setHandler(JPanel handler) {
	} // end setHandler()

	/* ************* check enabling options etc. ************************* */

	/**
	 * decide if certain fields should be enabled
	 */
	void checkEnable() {
		// enable/disable ok button:
		if (!(nameTxtFld.getText().trim().length() > 0)
				|| !(imageUrlTxtFld.getText().trim().length() > 0)
				|| fieldCodeChoice.getSelectedIndex() == 0
			    || fieldCodeDetailChoice.getSelectedIndex() == 0) {
			// OK stays off while the name or image URL is blank or either MARC combo is at
			// no-choice. Search URL, search order and activation are not required.
			okBtn.setEnabled(false);

			// set default button:
			setDefaultBtn(cancelBtn);
		} else {
			// All required values are present, so OK becomes the default and Enter confirms.
			okBtn.setEnabled(true);

			// set default button:
			setDefaultBtn(okBtn);
		}
	}

	/* ********************* button select actions ********************** */

    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    } // end Action

    /**
     * Choice listener
     */
    private class SymItem implements ItemListener {

        /**
         * Item listener for the combo boxes and the check box
         * 
         * @param event
         *            Item event object
         */
        public void itemStateChanged(ItemEvent event) {
            Object o = event.getSource();
            int index;

            // Search order and activation changes only recheck the OK state.
            if (o == searchOrderChoice) {
                checkEnable(); // search order check
            } else if (o == activatedChkBox) {
                checkEnable(); // activation check
            } else {
                // Reached for both MARC combos. The master index decides what happens to the
                // detail combo.
                index = fieldCodeChoice.getSelectedIndex();
                if (o == fieldCodeChoice && index > 0) {
                    // A real master choice reloads its detail formats, resets the detail combo to
                    // no-choice and enables it, so OK stays off until a detail is picked.
                    setFieldCodeDetailChoice(fieldCodeChoice.getSelectedKey());
                    fieldCodeDetailChoice.setSelectedIndex(0);
                    fieldCodeDetailChoice.setEnabled(true);
                    checkEnable(); // field code or field selector index check
                } else if (index == 0) {
                    // Master back at no-choice: the detail combo is disabled, and checkEnable
                    // keeps OK off.
                    fieldCodeDetailChoice.setEnabled(false);
                    checkEnable(); // field code or field selector index check
                } else {
                    // A detail change under a chosen master only rechecks.
                    checkEnable(); // field code or field detail selector index check
                }
            }
        }
    } // end Item

    private class SymText implements DocumentListener {
        /**
         * Textvalue listener
         */
        public void textValueChanged() {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * Attribute-only changes leave the text as it is, so no recheck is needed.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    } // end DocumentListener

	/**
	 * Action to take if button is pressed (or ENTER hit on the button).
	 */
	void okBtn_Action() {
		// Sends the object filled by getData together with the dialog type.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Action to take if button is pressed (or ENTER hit on the button).
	 */
	void cancelBtn_Action() {
		// Null data marks a cancel for the callback.
		parentFrame.dlgCallback(null, getDialogType());
	}

} // end class ImageSupplierDlg
