package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Refresh-button 
 * 
 */
public class RefreshJButton extends JButton {
	private static final long serialVersionUID = 1L;
	private static final Insets BUTTON_MARGIN = new Insets(2, 4, 2, 4);
    private static final int BUTTON_SIZE_WIDTH = 80;
    private static final int BUTTON_SIZE_HEIGHT = 22;
    private boolean setSize;
    
    /**
     * Constructs an empty button.
     *         
     */
    public RefreshJButton() {
        setMargin(BUTTON_MARGIN);
        // Matches BUTTON_SIZE_WIDTH and BUTTON_SIZE_HEIGHT.
        setPreferredSize(new Dimension(80, 22));
    }
    
    /**
     * Constructs an empty button; margin and preferred size are only set
     * when setSize is true.
     *         
     */
    public RefreshJButton(boolean setSize) {
    	// With false, the look-and-feel margin and size are kept.
    	if (setSize) {
    		setMargin(BUTTON_MARGIN);
    		setPreferredSize(new Dimension(80, 22));
    	}
    }

    
    /**
     * Initializes the button with the refresh icon and tooltip; the given
     * <code>text</code> and <code>icon</code> are ignored.
     *
     * @param text the text of the button  
     * @param icon the Icon image to display on the button
     */  
    protected void init(String text, Icon icon) {
        // The icon is read from the classpath; text is always empty so only the icon and tooltip
        // show.
        super.init("", new ImageIcon(getClass().getResource("/images/nav_refresh_blue.png")));
        setToolTipText(BookitJFrame.getSuperString("btn_refresh"));
    }
}
