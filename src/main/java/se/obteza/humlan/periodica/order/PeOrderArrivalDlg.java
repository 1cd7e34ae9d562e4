/*
 * Edits a planned release held in a GeneratePlanCon: its notation, release date and remark. The
 * constructor lays out labels and fields in GridBagLayouts spaced by small fixed-size filler
 * panels, then wires the buttons and a document listener on each field. setDlgInfo sets the title
 * from the dialog type and starts with OK disabled. Each later edit schedules checkEnable, which
 * enables OK only when notation and date are filled and the date is valid. OK writes the field
 * values back into the same data object and passes it with the dialog type to a PeOrderDeliveryPnl
 * handler, while Cancel passes null.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.services.Validate;

/**
 * Dialogen som ansvarar för att modifiera/lägga till en
 * planerad utgivning.
 */
public class PeOrderArrivalDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	private String mModifyTitleStr;
	private String mAddTitleStr;
	/**
	 * Cast to PeOrderDeliveryPnl by both button actions, so it must be that type before either
	 * button is used.
	 */
	private JPanel handler;
	JPanel mainPnl = new JPanel();
	JPanel buttonPnl = new JPanel();
	/**
	 * The fill panels carry no content; they act as fixed-size gaps and margins, or as stretch
	 * cells, in the grid layouts below.
	 */
	JPanel fillButtonLPnl = new JPanel();
	JPanel fillButtonRPnl = new JPanel();
	JPanel fillButtonExtraPnl = new JPanel();
	JPanel fillButton1Pnl = new JPanel();
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
 
	JPanel fillMainLPnl = new JPanel();
	JPanel fillMainRPnl = new JPanel();
	JPanel fillMain1Pnl = new JPanel();
	JPanel fillMain2Pnl = new JPanel();
	JPanel fillMainExtraPnl = new JPanel();

	JLabel notationLbl = new JLabel();
	JLabel releaseLbl = new JLabel();
	JLabel remarkLbl = new JLabel();

	JTextField notationTxtFld = new JTextField();
	/**
	 * DateJTextField is given the dialog and supplies getDate and isValidDate, which getData and
	 * checkEnable rely on.
	 */
	DateJTextField releaseTxtFld = new DateJTextField(this);
	JTextField remarkTxtFld = new JTextField();

	public PeOrderArrivalDlg (JFrame parent, boolean modal){
		super (parent, modal);
		getContentPane ().setLayout (new BorderLayout ());
		
		getContentPane ().add (mainPnl, BorderLayout.CENTER);
		getContentPane ().add (buttonPnl, BorderLayout.SOUTH);

		buttonPnl.setLayout (new GridBagLayout ());

		// Minimum, maximum and preferred sizes are all set because GridBagLayout can use each of
		// them, and this keeps both buttons at 80 by 22.
		okBtn.setMaximumSize (new Dimension (80, 22));
		okBtn.setMinimumSize (new Dimension (80, 22));
		okBtn.setPreferredSize (new Dimension (80, 22));
		cancelBtn.setMaximumSize (new Dimension (80, 22));
		cancelBtn.setMinimumSize (new Dimension (80, 22));
		cancelBtn.setPreferredSize (new Dimension (80, 22));

		// Each 4 by 4 filler becomes a margin or gap of that size wherever it is placed in the
		// grid.
		fillButtonLPnl.setMaximumSize (new Dimension (4, 4));
		fillButtonLPnl.setMinimumSize (new Dimension (4, 4));
		fillButtonLPnl.setPreferredSize (new Dimension (4, 4));
		fillButtonRPnl.setMaximumSize (new Dimension (4, 4));
		fillButtonRPnl.setMinimumSize (new Dimension (4, 4));
		fillButtonRPnl.setPreferredSize (new Dimension (4, 4));
		fillButton1Pnl.setMaximumSize (new Dimension (4, 4));
		fillButton1Pnl.setMinimumSize (new Dimension (4, 4));
		fillButton1Pnl.setPreferredSize (new Dimension (4, 4));


		mainPnl.setLayout (new GridBagLayout ());

		releaseLbl.setPreferredSize (new Dimension (130, 22));
		remarkLbl.setPreferredSize (new Dimension (130, 22));
		
		notationTxtFld.setPreferredSize (new Dimension (200,22));
		releaseTxtFld.setPreferredSize (new Dimension (200,22));
		remarkTxtFld.setPreferredSize (new Dimension (200,22));

		fillMain1Pnl.setMaximumSize (new Dimension (4, 4));
		fillMain1Pnl.setMinimumSize (new Dimension (4, 4));
		fillMain1Pnl.setPreferredSize (new Dimension (4, 4));
		fillMain2Pnl.setMaximumSize (new Dimension (4, 4));
		fillMain2Pnl.setMinimumSize (new Dimension (4, 4));
		fillMain2Pnl.setPreferredSize (new Dimension (4, 4));

		// Preferred size zero, together with weighty 1.0 in its constraints, lets this panel take
		// all spare height so the fields stay at the top.
		fillMainExtraPnl.setPreferredSize (new Dimension (0, 0));
		fillMainRPnl.setMaximumSize (new Dimension (4, 4));
		fillMainRPnl.setMinimumSize (new Dimension (4, 4));
		fillMainRPnl.setPreferredSize (new Dimension (4, 4));
		fillMainLPnl.setMaximumSize (new Dimension (4, 4));
		fillMainLPnl.setMinimumSize (new Dimension (4, 4));
		fillMainLPnl.setPreferredSize (new Dimension (4, 4));
		notationLbl.setPreferredSize (new Dimension (130, 22));


		// Button row layout: the fillers at columns 0 and 5 give left and right margins, the extra
		// panel at column 1 (weightx 1.0) pushes the buttons to the right, OK sits in column 2,
		// and column 3 is the gap before Cancel in column 4.
		buttonPnl.add (fillButtonLPnl, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		buttonPnl.add (fillButtonRPnl, new GridBagConstraints (5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		buttonPnl.add (fillButtonExtraPnl, new GridBagConstraints (1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0));
		buttonPnl.add (fillButton1Pnl, new GridBagConstraints (3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		buttonPnl.add (okBtn, new GridBagConstraints (2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		buttonPnl.add (cancelBtn, new GridBagConstraints (4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));


		// Labels go in column 1 and fields in column 3, on rows 1, 3 and 5. The fillers in column
		// 2 at rows 2 and 4 separate the rows and the label column from the fields. The filler at
		// (4,7) sets the right and bottom margin.
		mainPnl.add (fillMainLPnl, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (fillMainRPnl, new GridBagConstraints (4, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (fillMain1Pnl, new GridBagConstraints (2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (fillMain2Pnl, new GridBagConstraints (2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (fillMainExtraPnl, new GridBagConstraints (3, 6, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (notationLbl, new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
		// Only this field has weightx 1.0, which gives column 3 the horizontal slack, so all three
		// fields widen together.
		mainPnl.add (notationTxtFld, new GridBagConstraints (3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (releaseLbl, new GridBagConstraints (1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (releaseTxtFld, new GridBagConstraints (3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (remarkLbl, new GridBagConstraints (1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
		mainPnl.add (remarkTxtFld, new GridBagConstraints (3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0));

		notationLbl.setFont (boldFontS);
		releaseLbl.setFont (boldFontS);
		// initBTJ runs once every component has been added, and pack is repeated after the
		// listeners are attached.
		initBTJ();

		// Handlers
		SymAction lSymAction = new SymAction ();
		okBtn.addActionListener (lSymAction);
		cancelBtn.addActionListener (lSymAction);
		
		// Each field gets its own listener, so typing in any of them rechecks the OK button.
		// Remark edits also trigger a recheck even though checkEnable does not test it.
		notationTxtFld.getDocument ().addDocumentListener (new ArrivalDocumentListener ());
		releaseTxtFld.getDocument ().addDocumentListener (new ArrivalDocumentListener ());
		remarkTxtFld.getDocument ().addDocumentListener (new ArrivalDocumentListener ());
		pack();
	}

	public void setHandler (JPanel handler){
		this.handler = handler; 
	}
 	
	public void initTexts(){
		mModifyTitleStr = getString("title_mod_release");
		mAddTitleStr = getString("title_add_release");
		okBtn.setText (getString ("btn_ok"));
		cancelBtn.setText (getString ("btn_cancel"));
		releaseLbl.setText (getString ("lbl_release_date"));
		notationLbl.setText (getString ("lbl_pubnbr"));
		remarkLbl.setText (getString ("lbl_note"));
	}
	
	public void initBTJ(){
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		pack();
	}
	
	public void handleError(){
		SwingUtilities.invokeLater (new Runnable(){
				public void run(){
					notationTxtFld.requestFocusInWindow();
				}
			});
	}
	
	/**
	 * Any type other than ADD gets the modify title.
	 */
	public void reInitiate(){
		super.reInitiate();

		if(getDialogType() == ADD)
			setTitle(mAddTitleStr);
		else
			setTitle(mModifyTitleStr);
	}
	
	/**************************************************
	 * Called when the dialog is initialized.
	 *************************************************/
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// Types other than ADD and MODIFY leave the title unchanged.
		if (type == ADD) {
			setTitle (mAddTitleStr);
		} else if (type == MODIFY) {
			setTitle (mModifyTitleStr);
		}

		// Deferred until after the current event. OK starts disabled and Cancel is the default
		// until an edit makes checkEnable enable it.
		SwingUtilities.invokeLater (new Runnable(){
				public void run(){
				    okBtn.setEnabled(false);
				    setDefaultBtn(cancelBtn);
					notationTxtFld.requestFocusInWindow();
				}
			});
	}

	/**************************************************
	 * Using the data object putting the data into the fields
	 *************************************************/
	public void setData(Object data){
		super.setData(data);
		// Throws ClassCastException if data is not a GeneratePlanCon.
		GeneratePlanCon genPlanCon = (GeneratePlanCon)data;

		notationTxtFld.setText (genPlanCon.getNotation());
		// Validate.formatDate turns the stored release date into the text form that the date field
		// displays.
		releaseTxtFld.setText(Validate.formatDate(genPlanCon.getRelDate()));  
		remarkTxtFld.setText (genPlanCon.getRemark());
	} 
	
	/***************************************************
	 * Extract data from the dialog.
	 **************************************************/
	public Object getData(){
		// The object passed to setData is changed in place rather than copied, so the handler
		// receives that same instance with the edited values.
		GeneratePlanCon genPlanCon = (GeneratePlanCon)data;
		
		// Copy the field values into the data object.
		genPlanCon.setNotation(notationTxtFld.getText ());
		// The date comes from the field's own parsing. checkEnable has already checked isValidDate
		// before OK could be pressed.
		genPlanCon.setRelDate(releaseTxtFld.getDate ());
		genPlanCon.setRemark(remarkTxtFld.getText ());
		
		return genPlanCon;
	} 
	
	/**************************************************
	 * Interface implementation handler
	 *************************************************/
	private class SymAction implements ActionListener	{
		/**
		 * One listener serves both buttons and dispatches on the event source. Any other source is
		 * ignored.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}
	
	/*-------------------------------------------
	 * Ok button clicked - take out all data and send back
	 ------------------------------------------------*/
	void okBtn_Action(){
		// The dialog type is passed along so the handler can tell an add from a modify for the
		// same data object.
		GeneratePlanCon genCon = ((GeneratePlanCon)getData());
		((PeOrderDeliveryPnl)handler).dlgCallback (genCon, getDialogType(), this);
	}
	/*-------------------------------------------
	 * Cancel operation, just returns no changable data
	 ------------------------------------------------*/
	void cancelBtn_Action(){
		((PeOrderDeliveryPnl)handler).dlgCallback (null, getDialogType(), this);
	}
	
	/*-----------------------------------------------------
	 -----------------------------------------------------
	 ---All help code for the okbutton enabling goes here--
	 -----------------------------------------------------
	 -----------------------------------------------------*/
	private class ArrivalDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			SwingUtilities.invokeLater (doInfoChange);
		}
		public void removeUpdate(DocumentEvent e) {
			SwingUtilities.invokeLater (doInfoChange);
		}
		/**
		 * Attribute changes on plain text documents do not alter the text, so no recheck is
		 * needed.
		 */
		public void changedUpdate(DocumentEvent e) {}
}

	final Runnable doInfoChange = new Runnable () {
			public void run (){
				checkEnable ();
			}
		};
	
	/**
	 * Notation and release date are required and the remark is optional. For example, notation
	 * "12" with an empty date disables OK. isValidDate is only consulted once both fields are
	 * non-empty. The button and the default button change only when the state flips, so repeated
	 * edits do not reset them.
	 */
	void checkEnable (){
		boolean enableOK = true;
		
		if ((notationTxtFld.getText().length() < 1))			
			enableOK = false;
		if ((releaseTxtFld.getText().length() < 1))			
			enableOK = false;

		if(enableOK && releaseTxtFld.isValidDate()){
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}	
		} else {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}
}
