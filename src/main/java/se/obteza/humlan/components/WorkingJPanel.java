package se.obteza.humlan.components;

import java.awt.FlowLayout;
import java.beans.PropertyVetoException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import se.obteza.humlan.services.Tools;

import symantec.itools.multimedia.ImageViewer;

	/**
	 * Busy indicator with an image and a message, hidden until start is called.
	 */
	public class WorkingJPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private ImageViewer busyImage;
	private JLabel busyMessage;

	/**
	 * Creates the new busy panel without initial message.
	 */
	public WorkingJPanel() {
		initValues();
		initDefaultValues();
		initComponents();
	}

	/**
	 * WorkingJPanel constructor.
	 * 
	 * @param busyMessage Message to be shown with busy indicator.
	 */
	public WorkingJPanel(String busyMessage) {
		initValues();
		// This constructor skips initDefaultValues, so no busy image is loaded unless setBusyImage
		// is called.
		initComponents();
		this.busyMessage.setText(busyMessage);
	}

	/**
	 * Initialize field values.
	 */
	private void initValues() {
		busyImage = new ImageViewer();
		busyMessage = new JLabel();
		setVisible(false);
	}

	/**
	 * Sets default values.
	 */
	private void initDefaultValues() {
		try {
			busyImage.setImage(Tools.getImage("images/indicator_remembermilk_orange.gif"));
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Creates and adds components.
	 */
	private void initComponents() {

		setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		add(busyImage);
		add(busyMessage);
	}

	/**
	 * Set the text of the busy message.
	 * 
	 * @param busyMessage
	 */
	public void setText(String busyMessage) {
		this.busyMessage.setText(busyMessage);
	}

	/**
	 * Set the busy image from file or URL.
	 * 
	 * @param imageURL The URL to the busy image.
	 */
	public void setBusyImage(String imageURL) {
		try {
			busyImage.setImage(Tools.getImage(imageURL));
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Stop/hide the busy panel.
	 */
	public void stop() {
		setVisible(false);
	}

	/**
	 * Start/show the busy panel.
	 */
	public void start() {
		// Showing and hiding are the only state; isStarted reports visibility.
		setVisible(true);
	}

	/**
	 * Return status of the busy panel.
	 * 
	 * @return status of the busy panel.
	 */
	public boolean isStarted() {
		return isVisible();
	}

}
