package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.services.Tools;

import symantec.itools.multimedia.ImageViewer;

/**
 * Busy indicator with an image, a message and a stop button that cancels the SwingWorker set
 * through setworker. It starts hidden.
 */
public class WorkingCancelJPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(WorkingCancelJPanel.class);
	private ImageViewer busyImage;
	public JButton stopBtn;
	private JLabel busyMessage;
	private SwingWorker<?, ?> worker;

	public WorkingCancelJPanel() {
		// initValues must run first because the later steps use the components it creates.
		initValues();
		initDefaultValues();
		initComponents();
	}

	/**
	 * Initialize field values.
	 */
	private void initValues() {
		busyImage = new ImageViewer();
		busyMessage = new JLabel();
		stopBtn = new JButton();
		// The panel stays hidden until start is called.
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
		stopBtn.setMaximumSize(new Dimension(30, 21));
		stopBtn.setMinimumSize(new Dimension(30, 21));
		stopBtn.setMargin(new Insets(2, 2, 2, 2));
		stopBtn.setPreferredSize(new Dimension(30, 21));
		stopBtn.setIcon(new ImageIcon(Tools
				.getImage("/images/stop_transp.png")));

		setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		add(busyImage);
		add(stopBtn);
		add(busyMessage);
		
		stopBtn.addActionListener(new btnListener());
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
	public void start(boolean showStopBtn) {
		setVisible(true);
		// The stop button is shown or hidden on each start, according to the argument.
		stopBtn.setVisible(showStopBtn);
	}

	/**
	 * Return status of the busy panel.
	 * 
	 * @return status of the busy panel.
	 */
	public boolean isStarted() {
		return isVisible();
	}
	
	private class btnListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			logger.info("Swingworker.cancel() requested by user.");
			// setworker must be called before the button is pressed, otherwise worker is null
			// here. Passing false lets a running doInBackground finish rather than being
			// interrupted.
			worker.cancel(false);
		}
		
	}

	public void setworker(SwingWorker<?, ?> worker) {
		this.worker = worker;
	}
}
