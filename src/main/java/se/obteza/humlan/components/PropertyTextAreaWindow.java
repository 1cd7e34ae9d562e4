/*
 * Shows formatted text in an undecorated window whose editor pane sits inside a scroll pane.
 * Callers fill it through setData, which converts the list of FormatCon entries and then brings
 * the view back to the top. Closing, iconifying, losing focus or being sent back all ask the
 * parent frame to hide this window. The parent passed in must therefore be a BookitJFrame, or
 * those casts fail at runtime.
 */
package se.obteza.humlan.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.services.Tools;

/**
 * GUI textArea vindu som visar index properties.
 *
 */
public class PropertyTextAreaWindow extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
	
	private JScrollPane propertyListScrollPane;
	
	private JButton invisibleCloseBtn = new JButton();

    public PropertyTextAreaWindow(Frame parent) {
    	
    	setParentFrame(parent);
	
		setSize(650, 200);
		// The fill constraint, together with grow and push below, lets the scroll pane take the
		// whole 650 by 200 window.
		setLayout(new MigLayout("fill"));
		
		propertyListScrollPane = new JScrollPane(catRecordJEditPane);
	
		add(propertyListScrollPane, "grow, push");
    	
    	//The button is only for assign Actionlistener for CloseWindow
        //The button is hidden and never shows on screen.
        add(invisibleCloseBtn, "hidemode 3");
        invisibleCloseBtn.setVisible(false);
        add(invisibleCloseBtn);
        
        setUndecorated(true);
		setCloseBtn(invisibleCloseBtn);
		setCancelBtn(invisibleCloseBtn);
		setIconImage(Tools.getImage("images/bookit32x32.png"));
		invisibleCloseBtn.addActionListener(new CloseActionListener());
	}

    // Implement the must have abstract methods
 	public boolean canClose() { return true; }
 	public void initTexts() {}
    
	public void setData(List<FormatCon> formatList) {
		catRecordJEditPane.convertAndSetText(formatList);

		// The reset is queued on the event thread so that it runs after work already queued by
		// setting the text, which could otherwise leave the view scrolled away from the first
		// line.
		SwingUtilities.invokeLater(new Runnable() {
			//to be sure all after setData is done
			public void run() {
				propertyListScrollPane.getVerticalScrollBar().setValue(0);
			}
		});
	}

	public String getData() {
		return null;
	}

	public void toBack() {
		Frame frame = this.getParentFrame();
		((BookitJFrame)frame).hideTextAreaProperties();
	}

	private class CloseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Frame frame = PropertyTextAreaWindow.this.getParentFrame();
			((BookitJFrame)frame).hideTextAreaProperties();
		}
	}
	
	protected void bTJFrame_WindowIconified() {
		Frame frame = this.getParentFrame();
		((BookitJFrame)frame).hideTextAreaProperties();
    }
	
	/**
	 * There is no delay flag here, unlike the list window, so any loss of focus hides this window
	 * at once.
	 */
	protected void bTJFrame_WindowDeactivate() {
		Frame frame = this.getParentFrame();
		((BookitJFrame)frame).hideTextAreaProperties();
    }
	
	public void printFrame() {
        Frame frame = this.getParentFrame();
        ((BookitJFrame)frame).printFrame();

    }
}
