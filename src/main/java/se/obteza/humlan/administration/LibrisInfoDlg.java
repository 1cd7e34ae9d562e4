/*
 * Provides a dialog for editing an organisation's Libris settings: library number, Libris user and
 * password, and API key. setData copies a LibrisInfoCon into the fields, and getData writes the
 * fields back into the object held in data. OK passes that object to the owning OrgDlg through
 * dlgCallback, and Cancel passes null. An organisation of type 1 edits its own API key, while
 * other types get a checkbox that shows and locks the parent organisation's key instead.
 * setDlgInfo disables OK and makes Cancel the default button, and any text or checkbox change
 * enables OK and makes it the default.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.LibrisInfoCon;

public class LibrisInfoDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private OrgDlg parentdlg = null;
	/**
	 * Parent organisation's API key, set only by setData for organisations whose type is not 1;
	 * the checkbox handler copies it into the API key field when inheriting is switched on.
	 */
	private String parentLibrisApiKey = null;
	
	/**
	 * Filled by initTexts, then applied as the title by reInitiate and setDlgInfo.
	 */
	private String titleStr; 
	
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	private JLabel biblNumLbl = new JLabel();
	private JLabel librisUserLbl = new JLabel();
	private JLabel librisPasswordLbl = new JLabel();
	private JLabel librisApiLbl = new JLabel();
	
	private JPanel biblNumPnl = new JPanel();
	private BookitJTextField biblNumTxtFld = new BookitJTextField();
	
	private JPanel librisSortOutPnl = new JPanel();
	private BookitJTextField librisUserTxtFld = new BookitJTextField();
	/**
	 * The password is edited in a 4-row, 50-column text area, which the constructor wraps in a
	 * scroll pane.
	 */
	private BookitJTextArea librisPasswordTxtFld = new BookitJTextArea("", 4, 50);

	private JPanel librisIllPnl = new JPanel();
	private BookitJTextField librisApiTxtFld = new BookitJTextField();
	private JCheckBox inheritLibrisApiFromAccChkbox = new JCheckBox();
	
	private JPanel bottomPnl = new JPanel();

	public LibrisInfoDlg(JFrame parent, BookitJDialog parentdlg, boolean modal) {
		
		super(parent, modal);
		
		// The cast requires the owner to be an OrgDlg; any other BookitJDialog throws
		// ClassCastException here.
		this.parentdlg = (OrgDlg) parentdlg;
		
		setLayout(new MigLayout("fill, insets 10"));
		
		biblNumPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		biblNumPnl.add(biblNumLbl);
		biblNumPnl.add(biblNumTxtFld, "growx, pushx, wrap");
		add(biblNumPnl, "grow, push, wrap");
		
		librisSortOutPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		librisSortOutPnl.add(librisUserLbl);
		librisSortOutPnl.add(librisUserTxtFld, "growx, pushx, wrap");
		librisSortOutPnl.add(librisPasswordLbl);		
		JScrollPane librisPasswordScrollPane = new JScrollPane(librisPasswordTxtFld);
		librisSortOutPnl.add(librisPasswordScrollPane, "grow, push, wrap");
		add(librisSortOutPnl, "grow, push, wrap");
		
		librisIllPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		librisIllPnl.add(librisApiLbl);
		librisIllPnl.add(librisApiTxtFld, "growx, pushx, wrap");
		// "skip 1" leaves the label column empty, so the checkbox sits under the API key field.
		librisIllPnl.add(inheritLibrisApiFromAccChkbox, "skip 1");		
		add(librisIllPnl, "grow, push, wrap");

		bottomPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		bottomPnl.add(okBtn, "align right");
		bottomPnl.add(cancelBtn, "align right");
		add(bottomPnl, "align right");		

		// Register dialog buttons and initiate texts
		initBTJOnce();
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		inheritLibrisApiFromAccChkbox.addItemListener(lSymItem);
		
		// One listener on all four text documents enables OK on any insert, removal or attribute
		// change.
		SymText lSymText = new SymText();
		biblNumTxtFld.getDocument().addDocumentListener(lSymText);
		librisUserTxtFld.getDocument().addDocumentListener(lSymText);
		librisPasswordTxtFld.getDocument().addDocumentListener(lSymText);
		librisApiTxtFld.getDocument().addDocumentListener(lSymText);

		pack();
		
	}  // end constructor

	public void initTexts() {
		
		librisSortOutPnl.setBorder(BorderFactory.createTitledBorder(getString("txt_libris_sort_out")));
		librisIllPnl.setBorder(BorderFactory.createTitledBorder(getString("txt_libris_ill")));
		
		titleStr = getString("txt_libris_settings");
		
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		
		biblNumLbl.setText(getString("lbl_library_number"));
		librisUserLbl.setText(getString("lbl_libris_user"));
		librisPasswordLbl.setText(getString("lbl_libris_password"));
		librisApiLbl.setText(getString("lbl_libris_api_key"));
		
	}  // end initTexts

	private void initBTJOnce() {

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		
	}  // end initBTJOnce

	public void initBTJ() {
		
		super.initBTJ();

		setMsgStr("");

	}  // end initBTJ

	// Override
	public void reInitiate() {
		
		super.reInitiate();
		setTitle(titleStr);
	}

	// Override
	public void setDlgInfo(Object data, int dlgType) {
		
		super.setDlgInfo(data, dlgType);

		setTitle(titleStr);

		// OK stays disabled until the user changes something, and Cancel answers Enter in the
		// meantime.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		// The focus request is queued behind the events already pending, so it runs after the
		// current setup work has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				biblNumTxtFld.requestFocusInWindow();
			}
		});
	}  // end setDlgInfo

	public void handleError() {
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				biblNumTxtFld.requestFocusInWindow();
			}
		});
		
	}  // End of handleError

	private class SymText implements DocumentListener {
		
		public void textValueChanged() {
			setEnable();
		}  // end textValueChanged

		public void insertUpdate(DocumentEvent event) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent event) {
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent event){
			textValueChanged();
		}

	} // end SymText
	
	/**
	 * Only ever enables OK; nothing in this class disables it again until the next setDlgInfo.
	 */
	void setEnable() {
		
		okBtn.setEnabled(true);
		setDefaultBtn(okBtn);
		
	}  // end setEnable
	
	public void setData(Object object) {
		
		super.setData(object);

		LibrisInfoCon lLibrisInfoCon = (LibrisInfoCon)object;
		
		biblNumTxtFld.setText(lLibrisInfoCon.getBiblNumberStr());
		librisUserTxtFld.setText(lLibrisInfoCon.getLibrisUser());
		librisPasswordTxtFld.setText(lLibrisInfoCon.getLibrisPassword());
		
		// Type 1 keeps its own key, so the inherit checkbox is hidden and the field always shows
		// the stored key.
		if (lLibrisInfoCon.getOrgTypeIdInt() == 1) {
			librisApiTxtFld.setText(lLibrisInfoCon.getLibrisApiKey());
			inheritLibrisApiFromAccChkbox.setVisible(false);
		} else {
			// The key is stored before setSelected, because selecting the box fires the item
			// listener, which copies this key into the field.
			parentLibrisApiKey = lLibrisInfoCon.getParentLibrisApiKey();
			inheritLibrisApiFromAccChkbox.setText(getString("lbl_inherits_from", lLibrisInfoCon.getParentOrgIdName()));
			inheritLibrisApiFromAccChkbox.setSelected(lLibrisInfoCon.isInheritLibrisApiKeyFromAcc());
			// When inheriting, the field is left to the item listener, which shows the parent's
			// key instead of the organisation's own.
			if (!inheritLibrisApiFromAccChkbox.isSelected()) {
				librisApiTxtFld.setText(lLibrisInfoCon.getLibrisApiKey());				
			}
		}
				
	}  // end setData

	/**
	 * Updates and returns the same LibrisInfoCon that setData received, not a copy.
	 */
	public Object getData() {
		
		LibrisInfoCon lLibrisInfoCon = (LibrisInfoCon)data;
		
		lLibrisInfoCon.setBiblNumberStr(biblNumTxtFld.getText());
		lLibrisInfoCon.setLibrisUser(librisUserTxtFld.getText());
		lLibrisInfoCon.setLibrisPassword(librisPasswordTxtFld.getText());
		
		if (lLibrisInfoCon.getOrgTypeIdInt() == 1) {
			lLibrisInfoCon.setLibrisApiKey(librisApiTxtFld.getText());
		} else {
			lLibrisInfoCon.setInheritLibrisApiKeyFromAcc(inheritLibrisApiFromAccChkbox.isSelected());
			if (inheritLibrisApiFromAccChkbox.isSelected()) {
				// An inheriting organisation stores an empty key, not the parent's key shown in
				// the locked field.
				lLibrisInfoCon.setLibrisApiKey("");
			} else {
				lLibrisInfoCon.setLibrisApiKey(librisApiTxtFld.getText());
			}
		}

		return lLibrisInfoCon;
		
	} // end public Object getData

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == inheritLibrisApiFromAccChkbox)
				inheritLibrisApiFromAccChkbox_ItemStateChanged(event.getStateChange());
		}
	}

	void okBtn_Action() {
		
		// If an edit made OK the default button, the owning OrgDlg's OK button takes over that
		// role before the callback.
		if (okBtn.isDefaultButton()) {
			parentdlg.setOkBtnAsDefaultButton();
		}
		parentdlg.dlgCallback(getData(), getDialogType(), this);
		
	}  // end okBtn_Action

	void cancelBtn_Action() {
		parentdlg.dlgCallback(null, getDialogType(), this);
	}
	
	/**
	 * Selecting fills and locks the field with the parent's key. Deselecting clears it for a new
	 * entry rather than restoring the organisation's earlier key.
	 */
	private void inheritLibrisApiFromAccChkbox_ItemStateChanged(int state) {
		
		// When inheriting, show the parent's key and lock the field
		if (state == ItemEvent.SELECTED) {
			librisApiTxtFld.setText(parentLibrisApiKey);
			librisApiTxtFld.setEnabled(false);
		} else {
			librisApiTxtFld.setText("");
			librisApiTxtFld.setEnabled(true);			
		}
		
		setEnable();
		
	}  // end inheritLibrisApiFromAccChkbox_ItemStateChanged

	// Override
	public void setHandler(JPanel handler) {}
	
}
