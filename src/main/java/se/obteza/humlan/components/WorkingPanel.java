package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import se.obteza.humlan.services.Tools;

import symantec.itools.multimedia.ImageViewer;

/**
 * Panel with busy image and message.
 */
public class WorkingPanel extends Panel{
	private static final long serialVersionUID = 1L;
	private java.awt.Label busyLabel;
	private ImageViewer busyImage;
	private Dimension textSize;
	
	/**
	 * Constructor for WorkingPanel.
	 */
	public WorkingPanel() {
		initValues();
		initDefaultValues();
		initComponents();
	}
	
	/**
	 * Constructor for WorkingPanel.
	 * Also sets the text message.
	 * 
	 * @param textMessage Text message for the working message.
	 */
	public WorkingPanel(String textMessage) {
		initValues();
		initDefaultValues();
		initComponents();
		busyLabel.setText(textMessage);
	}
	
	/**
	 * Initialize various values
	 */
	private void initValues(){
		busyLabel = new Label();
		busyImage = new ImageViewer();
		// The label is held at 100 by 18 pixels, so longer messages are cut off.
		textSize = new Dimension(100, 18);
        setVisible(false); // Start as hidden
	}
	
	/**
	 * Sets default values
	 */
	private void initDefaultValues(){
		try {
			// A vetoed image change is ignored and the panel keeps going without the image.
			busyImage.setImage(Tools.getImage("images/indicator_remembermilk_orange.gif"));
		} catch (PropertyVetoException e) {
		}
	}
	
	/**
	 * Creates and adds components
	 */
	private void initComponents(){
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add( busyImage );
		add( busyLabel );
		busyLabel.setMinimumSize( textSize );
		busyLabel.setMaximumSize( textSize );
		busyLabel.setPreferredSize( textSize);
	}
	
	/**
	 * Starts the working indicator
	 */
	public void start(){    
        setVisible(true);
    }
    
	/**
	 * Stops the working indicator
	 */
    public void stop(){
        setVisible(false);
    }
    
	/**
	 * Sets a new text on the working indicator
	 */
	public void setText(String busyMessage){
		busyLabel.setText( busyMessage  );
	}
	
	/**
	 * The panel counts as started exactly when it is visible.
	 */
	public boolean isStarted(){
		return isVisible();
	}
	
	public void setBusyImage(String imageURL){
		try{
			busyImage.setImage( Tools.getImage(imageURL) );
		}catch( java.beans.PropertyVetoException e){
		}
	}
}
