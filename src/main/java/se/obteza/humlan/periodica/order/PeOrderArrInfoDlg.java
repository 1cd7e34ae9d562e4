/*
 * Shows the arrival details of one PeArrInfoCon as read-only fields and lets the user change only
 * the registered (arrival) check box. setData fills the fields with the item listener detached, so
 * filling the form does not count as a user edit. After that, toggling the box schedules
 * checkEnable. checkEnable compares the original data with a clone that carries the box's state,
 * and enables OK only when equals reports a difference. OK sends that clone to the handler and
 * Cancel sends null, so setHandler must be given a PeOrderArrivalPnl before either button is
 * pressed.
 */
package se.obteza.humlan.periodica.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.pe.PeArrInfoCon;

public class PeOrderArrInfoDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
/**
 * Cast to PeOrderArrivalPnl by both button listeners, so it must be that type and it stays null
 * until setHandler is called.
 */
JPanel handler;
private String titleStr;
/**
 * A single listener instance is kept so that removeInternalListeners detaches exactly the object
 * that addInternalListeners attached.
 */
private ArrivalButtonItemListener arrlistener = new ArrivalButtonItemListener();
JPanel mainPnl = new JPanel();
JPanel buttonPnl = new JPanel();
JButton okBtn = new DefaultActionButton();
JButton cancelBtn = new DefaultActionButton();

JLabel deviationDateLbl = new JLabel();
JLabel deviationNoteLbl = new JLabel();
JLabel releaseNameLbl = new JLabel();
JLabel releaseDateLbl = new JLabel();
JLabel actualArrDateLbl = new JLabel();
JLabel reminderLevelLbl = new JLabel();
JLabel reminderDateLbl = new JLabel();

JTextField releaseNameTxtFld = new JTextField();
JTextField releaseDateTxtFld = new JTextField();
JTextArea deviationNoteTxtArea = new JTextArea(3,0);
JTextField deviationDateTxtFld = new JTextField();
JCheckBox deviationChkBx = new JCheckBox();
JCheckBox arrChkBx = new JCheckBox();
JCheckBox locChkBx = new JCheckBox();
JTextField actualArrDateTxtFld = new JTextField();
JTextField reminderLevelTxtFld = new JTextField();
JTextField reminderDateTxtFld = new JTextField();

	/**
	 * jbInit builds the components before initBTJ runs, because initBTJ attaches listeners to the
	 * buttons and packs the finished layout.
	 */
	public PeOrderArrInfoDlg (JFrame parent, boolean modal) 
			throws Exception {
			super (parent, modal);
	  		jbInit();
			initBTJ();		
	}
	
	 private void jbInit() 
			 throws Exception {
		 getContentPane().setLayout(new MigLayout("fill"));
		 // general Layout Panels
		 mainPnl.setLayout(new MigLayout("fill"));
/******************Main Panel Construction********************************/
		 // add original info
			mainPnl.add(releaseNameLbl, "w 125!");
			mainPnl.add(releaseNameTxtFld, "w 200!, wrap");
			mainPnl.add(releaseDateLbl, "w 125!");
			mainPnl.add(releaseDateTxtFld, "w 200!, wrap");
			// add devation info
			mainPnl.add(deviationChkBx, "span 2, wrap");
			mainPnl.add(deviationDateLbl, "w 125!");
			mainPnl.add(deviationDateTxtFld, "w 200!, wrap");
			mainPnl.add(deviationNoteLbl, "w 125!");
			mainPnl.add(new JScrollPane(deviationNoteTxtArea), "w 200!, wrap");
			// add arr info
			mainPnl.add(arrChkBx, "span 2, wrap");
			mainPnl.add(locChkBx, "span 2, wrap");
			mainPnl.add(actualArrDateLbl, "w 125!");
			mainPnl.add(actualArrDateTxtFld, "w 200!, wrap");
			// add rem info
			mainPnl.add(reminderLevelLbl, "w 125!");
			mainPnl.add(reminderLevelTxtFld, "w 200!, wrap");
			mainPnl.add(reminderDateLbl, "w 125!");
			mainPnl.add(reminderDateTxtFld, "w 200!, wrap");
			
			getContentPane().add(mainPnl, "pushx, growx, wrap");
			// Every component except arrChkBx is made read-only here. arrChkBx is therefore the
			// only input whose state reaches getInputData.
			deviationChkBx.setEnabled(false);
			deviationNoteTxtArea.setEditable(false);
			deviationDateTxtFld.setEditable(false);
			releaseNameTxtFld.setEditable(false);
			releaseDateTxtFld.setEditable(false);
			actualArrDateTxtFld.setEditable(false);
			reminderLevelTxtFld.setEditable(false);
			reminderDateTxtFld.setEditable(false);
			locChkBx.setEnabled(false);
			 
	/******************Button Panel Construction********************************/
	 buttonPnl = new JPanel(new MigLayout("fill"));
	 buttonPnl.add(okBtn);
	 buttonPnl.add(cancelBtn);
	 getContentPane().add(buttonPnl, "align right");
	 }
	 
	 private void initListeners() {
			  okBtn.addActionListener(new OkBtnActionListener());
			  cancelBtn.addActionListener(new CancelActionListener());
			 }
		
		/**
		 * super.initBTJ runs first. The buttons are then wired and registered as the base dialog's
		 * close and cancel buttons, and pack comes last so the size reflects all components.
		 */
		public void initBTJ(){
			super.initBTJ();
			initListeners();
			setCloseBtn(okBtn);
			setCancelBtn(cancelBtn);
			pack();
		}


	 public void setHandler (JPanel handler){
			this.handler = handler; 
			
		}
	 private void removeInternalListeners (){
			arrChkBx.removeItemListener(arrlistener);
		 
		}
	
	 private void addInternalListeners (){
			 arrChkBx.addItemListener(arrlistener);
			
		}
	
		/***************************************************
		 * Method for setting up the language texts
		 **************************************************/
		public void initTexts(){			
			 okBtn.setText(getString("btn_ok")); 
			  cancelBtn.setText(getString("btn_cancel"));
			     deviationNoteLbl.setText(getString("lbl_deviation_note"));
				 deviationDateLbl.setText(getString("lbl_deviation_date"));
				 releaseNameLbl.setText(getString("lbl_pubnbr"));
				 releaseDateLbl.setText(getString("lbl_release_date"));
				 actualArrDateLbl.setText(getString("lbl_delivered"));
				 reminderLevelLbl.setText(getString("lbl_reminder_level"));
				 reminderDateLbl.setText(getString("lbl_reminder_date"));
				 arrChkBx.setText(getString("lbl_registered"));
				 locChkBx.setText(getString("lbl_located"));
				 deviationChkBx.setText(getString("lbl_deviation"));
				// The title is only stored here and applied in setDlgInfo, so initTexts must run
				// before setDlgInfo or the title is set to null.
				titleStr = getString("title_arr_info");
			                 			 
		}
	public void handleError(){
			cancelBtn.requestFocusInWindow();
			   }
	public void setDlgInfo(Object data, int type) {
				super.setDlgInfo(data, type);
				setTitle(titleStr);
		}
	public void setData (Object data){
				super.setData(data);
				// The listener is detached while arrChkBx.setSelected runs below, so a
				// programmatic change does not schedule checkEnable. It is attached again at the
				// end of filling.
				removeInternalListeners();
				// Throws ClassCastException if data is not a PeArrInfoCon.
				PeArrInfoCon peArrInfoCon = (PeArrInfoCon)data;
			  releaseNameTxtFld.setText(peArrInfoCon.getReleaseName());
			  if (peArrInfoCon.getReleaseDate() != null) 
				  releaseDateTxtFld.setText(peArrInfoCon.getReleaseDate().toString());
			  else
				  releaseDateTxtFld.setText(""); 
			  // Registration status 2 moves the arrival date into the deviation field instead. For
			  // example, status 2 with a date leaves the delivered field empty and fills the
			  // deviation date, so at most one of the two shows it.
			  if (peArrInfoCon.getActualArrivalDate() != null && peArrInfoCon.getRegStatus().intValue() != 2) 
				  actualArrDateTxtFld.setText(peArrInfoCon.getActualArrivalDate().toString());
			  else
				  actualArrDateTxtFld.setText(""); 
			  if (peArrInfoCon.getActualArrivalDate() != null && peArrInfoCon.getRegStatus().intValue() == 2) 
				  deviationDateTxtFld.setText(peArrInfoCon.getActualArrivalDate().toString());
			  else
				  deviationDateTxtFld.setText(""); 
			  deviationChkBx.setSelected(peArrInfoCon.getRegStatus().intValue() == 2);
			  deviationNoteTxtArea.setText(peArrInfoCon.getDevationNote() != null? peArrInfoCon.getDevationNote() : "");
			  if (peArrInfoCon.getReminderLevel() != null) 
				  reminderLevelTxtFld.setText(peArrInfoCon.getReminderLevel().toString());
			  else
				  reminderLevelTxtFld.setText(""); 
			  if (peArrInfoCon.getReminderDate() != null) 
				  reminderDateTxtFld.setText(peArrInfoCon.getReminderDate().toString());
			  else
				  reminderDateTxtFld.setText("");
			  arrChkBx.setSelected(peArrInfoCon.isArrival());
			  // The box is editable only when an arrival is already registered and the status is
			  // not 3, so the only change the user can make is to clear an arrival.
			  if (peArrInfoCon.isArrival() && peArrInfoCon.getRegStatus().intValue() != 3) 
				  arrChkBx.setEnabled(true);
			  else
				  arrChkBx.setEnabled(false);
			  locChkBx.setSelected(peArrInfoCon.getRegStatus().intValue() == 1);
			  addInternalListeners();
			 
			// Both branches run after the current event, then disable OK and make Cancel the
			// default button. They differ only in whether focus goes to the check box or to
			// Cancel.
			if (peArrInfoCon.isArrival()) 
				  SwingUtilities.invokeLater (new Runnable(){
						public void run(){
							arrChkBx.requestFocusInWindow();
							okBtn.setEnabled(false);
							setDefaultBtn(cancelBtn);
						}
					});
		  else
			  SwingUtilities.invokeLater (new Runnable(){
					public void run(){
						cancelBtn.requestFocusInWindow();
						okBtn.setEnabled(false);
						setDefaultBtn(cancelBtn);
					}
				});
	  }
	  
	// Copy of the data object with the arrival flag taken from the check box
	PeArrInfoCon getInputData (){
		// Cloning leaves the stored data untouched, so checkEnable can still compare the user's
		// choice against the original.
		PeArrInfoCon origin = (PeArrInfoCon)data;
		PeArrInfoCon peArrInfoCon = (PeArrInfoCon)origin.clone();
		peArrInfoCon.setArrival(arrChkBx.isSelected());
		return peArrInfoCon;
	}
	
	private class OkBtnActionListener implements ActionListener {
	  public void actionPerformed (ActionEvent event){
		
	   ((PeOrderArrivalPnl)handler).dlgCallback (getInputData (), 0, PeOrderArrInfoDlg.this);
	  }
	 }
	 private class CancelActionListener implements ActionListener {
		  public void actionPerformed (ActionEvent event){
		   ((PeOrderArrivalPnl)handler).dlgCallback (null, 0, PeOrderArrInfoDlg.this);
		   
		  }
		 }

	 private class ArrivalButtonItemListener implements ItemListener {
		  public void itemStateChanged (ItemEvent event){
		   // Deferred with invokeLater, so checkEnable reads the box after its state change has
		   // finished.
		   SwingUtilities.invokeLater (doInfoChange);
		   
		  }
		 }
	 final Runnable doInfoChange = new Runnable () {
				public void run (){
					checkEnable ();
				}
			};			
	 /**
	  * OK is enabled, and made the default button, only when data is set and differs by equals
	  * from the clone carrying the current check box state. Otherwise Cancel becomes the default,
	  * so Enter cannot confirm an unchanged form.
	  */
	 void checkEnable (){
		 boolean enable = false;
		 if (data != null && !data.equals(getInputData ()))
			 enable  = true;
		 else
			 enable = false;
		 if (enable) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		 } else { 
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
		 }
	 }	 
}
