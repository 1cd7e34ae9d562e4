/*
 * Shows and edits the application-wide RFID switch, and checks whether the RFID reader connection
 * is running. Two grouped radio buttons mirror GlobalInfo.isRfidEnabled: setData copies the flag
 * into them, and RBSymItem writes any change back. setData runs at construction, each time the
 * window gains focus, and when the default focus component is requested, so the buttons follow the
 * global flag. A hidden text field is handed to the RFIDManager singleton, which is started here,
 * and the check button asks that singleton whether it is running.
 */
package se.obteza.humlan.administration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;

public class RFIDStatusFrame extends BookitJFrame implements WindowFocusListener {


	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(RFIDStatusFrame.class);
	/**
	 * Never shown, but it is the field handed to RFIDManager and the component returned for
	 * default focus.
	 */
	private JTextField rfidStatusJTextField = new JTextField();
	private JLabel rfidStatusLbl		=	new JLabel();
	private JButton cancelBtn			= new DefaultActionButton();
	private JButton checkStatusBtn 		= new DefaultActionButton();
	private JRadioButton rfidOnRBtn = new JRadioButton();
	private ButtonGroup rfidGroup = new ButtonGroup();
	private JRadioButton rfidOffRBtn = new JRadioButton();
	
	/**
	 * Constructor
	 */	
	public RFIDStatusFrame() throws SQLException, ConnectionException, BTJCreateFrameException{
		
		setLayout(new MigLayout("fill"));

		// Kept hidden while components are added and the frame is packed.
		setVisible(false);
		
		// Registers the cancel button as default, close and cancel button before the components
		// are laid out.
		initBTJ();
		
		
		add(rfidStatusJTextField, "w 250!, wrap");
		rfidStatusJTextField.setVisible(false);
		
		JPanel rbuttonPanel = new JPanel(new MigLayout("ins 0"));

		rbuttonPanel.setBorder(BorderFactory.createTitledBorder(getString("head_rfid_integration")));
		rbuttonPanel.add(rfidOnRBtn, "wrap");
		rbuttonPanel.add(rfidOffRBtn, "wrap");
		// The group makes on and off mutually exclusive, so exactly one reflects the flag after
		// setData.
		rfidGroup.add(rfidOnRBtn);
		rfidGroup.add(rfidOffRBtn);
		
		add(rbuttonPanel, "pushx, growx, wrap");

		JPanel RFIDStatusPanel = new JPanel(new MigLayout("ins 0"));
		RFIDStatusPanel.setBorder(BorderFactory.createTitledBorder(getString("head_rfid_connection")));
		RFIDStatusPanel.add(rfidStatusLbl, "wrap");
		RFIDStatusPanel.add(checkStatusBtn, "wrap");
		
		// The blank text gives the label width before pack, leaving room for the status text set
		// later.
		rfidStatusLbl.setText("               ");
		rfidStatusLbl.setFont(BookitJFrame.boldFontS_L);
		add(RFIDStatusPanel, "pushx, growx, wrap");


		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "align right");
		
		// Runs before the item listeners are attached, so the initial selection does not write
		// back to GlobalInfo.
		setData();
		
		SymAction symAction = new SymAction();
		cancelBtn.addActionListener(symAction);
		checkStatusBtn.addActionListener(symAction);
		
		RBSymItem rbSymItem = new RBSymItem();
		rfidOnRBtn.addItemListener(rbSymItem);
		rfidOffRBtn.addItemListener(rbSymItem);
		addWindowFocusListener(this);
		
		// The RFID manager is started as soon as the frame is built, not when the status button is
		// pressed.
		RFIDManager.getInstance().addTextField(rfidStatusJTextField).start();

		pack();
	}

	private void setData() {
		if (GlobalInfo.isRfidEnabled()) {
			rfidOnRBtn.setSelected(true);
		} else {
			rfidOffRBtn.setSelected(true);
		}
	}
	
	/**
	 * Initialize the Bookit components
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
		super.initBTJ();
		
		setDefaultBtn(cancelBtn);
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
	}

	
	/**
	 * Initialize the form's texts according to current locale.
	 */
	public void initTexts() {
		cancelBtn.setText(getString("btn_close"));
		checkStatusBtn.setText(getString("btn_check_rfid_connection"));
		rfidOnRBtn.setText(getString("btn_rfid_on"));
		rfidOffRBtn.setText(getString("btn_rfid_off"));
	}
	
	/**
	 * Reinitiate the frame due to change in locale.
	 */
	public void reInitiate() {
		super.reInitiate();
	}

	/**
	 * Can the frame be closed
	 */
	public boolean canClose() {
		return true;
	}
	
	
	public void close() {
		super.close();
	}
	
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == cancelBtn) {
				cancelBtn_Action();
			}else if (object == checkStatusBtn) {
				checkStatusBtn_Action();
			}
		}
	}

	/**
	 * Fires for the deselected and the selected button on a switch. Each call rewrites the global
	 * flag from rfidOnRBtn's current state and moves focus to the selected button.
	 */
	private class RBSymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {

			GlobalInfo.setRfidEnabled(rfidOnRBtn.isSelected());
			if (rfidOnRBtn.isSelected()) {
				requestFocusInWindow(rfidOnRBtn);
			} else {
				requestFocusInWindow(rfidOffRBtn);
			}
		}
	}

	/**
	 * Re-reads the global flag on every focus gain, so the radio buttons show its current value.
	 */
	@Override
	public void windowGainedFocus(WindowEvent e) {
		// set data again when focus to this frame
		setData();
		
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// Do nothing		
	}

	/**
	 * Resyncs the radio buttons and points default focus at the hidden RFID text field.
	 */
	public Component getDefaultFocusComponent() {
		// set data again when focus to this frame
		setData();
		return rfidStatusJTextField;
	}

	//--------  USER INTERACTION  ----------//

	private void cancelBtn_Action(){

		if (canClose()) {
			close();
		}

	}
	
	private void checkStatusBtn_Action(){

		// The label shows the connected text only when running(this) returns true; any other
		// result shows not connected.
		if ( RFIDManager.getInstance().running(this))
			rfidStatusLbl.setText(getString("txt_rfid_connected"));
		else
			rfidStatusLbl.setText(getString("txt_rfid_not_connected"));
	}

}
