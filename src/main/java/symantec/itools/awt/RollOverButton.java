package symantec.itools.awt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

//----------------------------------------------------------------------------
//  RollOverButton
//
//  Description:
//	Simulation of a typical Java applet roll over button.  This Component
//	changes it Images as you enter and exit it.
//----------------------------------------------------------------------------

//  This class can be serialized
public class RollOverButton extends Component {

    // These Images are used to paint this component
    protected transient Image  standardImage;		//normal
    protected transient Image  overImage;	        //mouse on top
    protected transient Image  downImage;		//mouse click

    // The standardFileName, overFileName, and downFileName allow the user to
    // specify the images for the component by URL strings instead of by
    // instances of Images or URLs. The "get" methods return the field's value,
    // while the "set" methods have a side effect of changing the Images
    // displayed by the RollOverButton.
    protected String standardFileName; 			//normal image
    protected String overFileName; 			//mouse on top image
    protected String downFileName; 			//mouse click image

    // Name of the target frame in which the link is shown when the button is clicked.
    protected String frame;

    // These URL upon being set update that corresponding image in the component.
    // This makes it a property and thus Serializable.
    protected URL standardURL; 		                //normal image
    protected URL overURL; 		                //mouse on top image
    protected URL downURL; 		                //mouse click image
    protected URL linkURL; // URL of the hyper link followed when the button is clicked

    // True (default) - center the component's Image.
    // False - paint the Image at (0,0).
    protected boolean isCenterMode;

    // This is true when the mouse cursor is inside the region of the Component
    // otherwise it is false (not a property).
    protected transient boolean isMouseOver;

    // If true update() clears the area before painting. If false (default) it
    // just calls paint() avoiding the cost of clearing the area.
    protected boolean isClearFrame;

    // Is the Component being pressed (not a property)
    protected transient boolean isPressed;

    // Is the mouse being dragged in or out of the Component area (not a property)
    protected transient boolean isMouseDrag;

    // Context of the containing applet, used to show the link and status text.
    protected transient AppletContext context;

    String actionCommand;
    ActionListener actionListener;

    private Mouse mouse;
    private MouseMtn mouseMotion;
    private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public RollOverButton() {
        //
        //  Initialize some RollOverButton fields
	//
	standardImage = overImage = downImage 	 = null;
	standardFileName = overFileName	 = downFileName	 = null;
	standardURL = overURL = downURL          = null;
	frame 				 = null;
        isMouseOver = isClearFrame = isPressed = isMouseDrag = false;
	isCenterMode = true;
    }

    public RollOverButton(String standardFile, String overFile, String downFile) throws MalformedURLException {
        this();

	// Set up the RollOverButton's images from the given URL strings.
	//
	try {
	    setStandardFileName(standardFile);
	    setOverFileName(overFile);
	    setDownFileName(downFile);
	} catch(PropertyVetoException exp) {;}
    }

    public RollOverButton(URL standardURL, URL overURL, URL downURL) {
        this();

	// This is a convenience constructor which allows you to set up the
	// RollOverButton's images upon construction.
	//
	try {
	    setStandardURL(standardURL);
	    setOverURL(overURL);
	    setDownURL(downURL);
	} catch(java.beans.PropertyVetoException exp) {;
	           } catch(MalformedURLException exp) {;}
    }

    public RollOverButton(Image standardImage, Image overImage, Image downImage) {
        this();

	try {
	    setStandardImage(standardImage);
	    setOverImage(overImage);
            setDownImage(downImage);
	} catch(PropertyVetoException exp) {;
        }
    }

    //  This method will set the Image of the RollOverButton in its normal state
    // from the given URL string.
    //
    public void setStandardFileName(String standardFile) throws MalformedURLException, PropertyVetoException {
        // Identical or equal names return early with no events; null on both sides counts as equal
        // through the reference check.
        if(standardFileName == standardFile || (standardFileName != null && standardFileName.equals(standardFile)))
            return;

	String old = standardFileName;
	// The veto comes before any field changes, so a vetoed name leaves name, URL and image
	// untouched.
	vetos.fireVetoableChange("StandardFileName", old, standardFile);
            if(standardFile == null)
                setStandardURL((URL)null);
            else
                setStandardURL(new URL(standardFile));
	    standardFileName = standardFile;
	// Listeners hear about the name only after the URL and image setters have finished and fired
	// their own events.
	changes.firePropertyChange("StandardFileName", old, standardFile);
    }

    public String getStandardFileName() {
       return standardFileName;
    }

    //  This method will set the Image of the RollOverButton in its mouse over state
    // from the given URL string.
    //
    public void setOverFileName(String overFile) throws MalformedURLException, PropertyVetoException {
        if(overFileName == overFile || (overFileName != null && overFileName.equals(overFile)))
            return;

	String old = overFileName;
	vetos.fireVetoableChange("OverFileName", old, overFile);
	    overFileName = overFile;
            if(overFileName == null)
                setOverURL (null);
            else
                setOverURL(new URL(overFileName));
        changes.firePropertyChange("OverFileName", old, overFile);
   }

    public String getOverFileName() {
        return overFileName;
    }

    //  This method will set the Image of the RollOverButton in its pressed state
    // from the given URL string.
    //
    public void setDownFileName(String downFile) throws MalformedURLException, PropertyVetoException {
        if(downFileName == downFile || (downFileName != null && downFileName.equals(downFile)))
            return;

	String old = downFileName;
	vetos.fireVetoableChange("DownFileName", old, downFile);
	   downFileName = downFile;
            if(downFileName == null)
                setDownURL(null);
            else
	        setDownURL(new URL(downFileName));
        changes.firePropertyChange("DownFileName", old, downFile);
    }

    public String getDownFileName() {
        return downFileName;
    }

    // Sets the URL for the standard image of the component's state and creates
    // the associated Image from this URL to be displayed by the component.
    //
    public void setStandardURL(URL url) throws MalformedURLException, PropertyVetoException {
        // The guard also passes whenever standardURL is null, so setting null over null still
        // fires the veto and change events and reloads the image.
        if(standardURL == null || (standardURL != null && !standardURL.equals(url))) {
            URL old = standardURL;
	    vetos.fireVetoableChange("StandardURL", old, url);
	    standardURL = url;
	    // When called from setStandardFileName, that caller stores its name after this returns;
	    // the over and down setters do not clear their file names.
	    standardFileName = null;  // setting the URL drops the file name
            Image tmpImage = null;
	    if(standardURL !=null) tmpImage = getToolkit().getImage(standardURL);
	      setStandardImage(tmpImage);
              repaint();
            changes.firePropertyChange("StandardURL", old, url);
        }
    }

    public URL getStandardURL() {
        return standardURL;
    }

    // Sets the URL for the mouse "over" image of the component's state and creates
    // the associated Image from this URL to be displayed by the component.
    //
    public void setOverURL(URL url) throws MalformedURLException, PropertyVetoException {
        if(overURL == null || (overURL != null && !overURL.equals(url))) {
            URL old = overURL;
	    vetos.fireVetoableChange("OverURL", old, url);
	    overURL = url;
            Image tmpImage = null;
	    if(overURL != null) tmpImage =  getToolkit().getImage(overURL);
                setOverImage(tmpImage);
                repaint();
            changes.firePropertyChange("OverURL", old, url);
        }
    }

    public URL getOverURL() {
        return overURL;
    }

    // Sets the URL for the "down" or pressed image of the component's state and creates
    // the associated Image from this URL to be displayed by the component.
    //
    public void setDownURL(URL url) throws MalformedURLException, PropertyVetoException {
        if(downURL == null || (downURL != null && !downURL.equals(url))) {
            URL old = downURL;
	    vetos.fireVetoableChange("DownURL", old, url);
	    downURL = url;
            Image tmpImage = null;
	    if(downURL != null)  tmpImage = getToolkit().getImage(downURL);
                setDownImage(tmpImage);
                repaint();
            changes.firePropertyChange("DownURL", old, url);
       }
    }

    public URL getDownURL() {
        return downURL;
    }

    // Sets the standard state Image object for the RollOverButton.
    //
    public void setStandardImage(Image image) throws PropertyVetoException {
        // A null current image always passes this guard, so the first assignment, and any
        // null-to-null call, fires events and runs setImageHelper.
        if(standardImage == null || (standardImage != null && !standardImage.equals(image))) {
            Image old = standardImage;
	    vetos.fireVetoableChange("StandardImage", old, image);
	    standardImage = image;
	    // Blocks the calling thread until the image is loaded, so constructors and URL setters
	    // wait for network or file loading.
	    setImageHelper(standardImage);
            changes.firePropertyChange("StandardImage", old, image);
       }
    }

    public Image getStandardImage() {
        return standardImage;
    }

    // Sets the mouse "over" state Image object for the RollOverButton.
    //
    public void setOverImage(Image image) throws PropertyVetoException {
        if(overImage == null || (overImage != null && !overImage.equals(image))) {
            Image old = overImage;
	    vetos.fireVetoableChange("OverImage", old, image);
	    overImage = image;
	    setImageHelper(overImage);
            changes.firePropertyChange("OverImage", old, image);
        }
    }

    public Image getOverImage() {
        return overImage;
    }

    // Sets the "down" or pressed state Image object for the RollOverButton.
    //
    public void setDownImage(Image image) throws PropertyVetoException {
        if(downImage == null || (downImage != null && !downImage.equals(image))) {
            Image old = downImage;
	    vetos.fireVetoableChange("DownImage", old, image);
	    downImage = image;
	    setImageHelper(downImage);
            changes.firePropertyChange("DownImage", old, image);
       }
    }

    public Image getDownImage() {
        return downImage;
    }

    // Sets the clear frame flag.  If true then update() will clear the frame to
    // the background color.  If false then it just calls paint() avoiding
    // the cost of clearing the area.
    //
    public void setClearFrame(boolean clear) throws PropertyVetoException {
        // Boolean wrappers are needed because the change-support fire methods take objects; no
        // equality guard here, so equal values still notify listeners.
        Boolean oldClear = new Boolean(isClearFrame);
	Boolean newClear = new Boolean(clear);

        vetos.fireVetoableChange("ClearFrame", oldClear, newClear);
	  isClearFrame = clear;
        changes.firePropertyChange("ClearFrame", oldClear, newClear);
    }

    public boolean isClearFrame() {
        return isClearFrame;
    }
    public boolean getClearFrame() {
        return isClearFrame();
    }

    // Set the URL of the hyper link to follow when the button is clicked.
    //
    public void setURL(URL url) throws PropertyVetoException {
        if(linkURL == null || (linkURL != null && !linkURL.equals(url))) {
            URL old = linkURL;
	    vetos.fireVetoableChange("URL", old, url);
	    linkURL = url;
	    // Clearing the context means status text and link following stay off until validate()
	    // finds an enclosing applet again.
	    context = null;
            changes.firePropertyChange("URL", old, url);
       }
    }

    public URL getURL() {
        return linkURL;
    }

    // If set this is the name of the frame in which the link is shown.
    //
    public void setFrame(String frm) throws PropertyVetoException {
        // Frame has no equality guard, so setting the same name still fires veto and change
        // events.
        String old = frame;
	vetos.fireVetoableChange("Frame", old, frm);
	frame = frm;
        changes.firePropertyChange("Frame", old, frm);
    }

    public String getFrame() {
       return frame;
    }

    // Sets the center mode for the Component so that the Image is painted relative to
    // the center of the Component.
    //
    public void setCenterMode(boolean center) throws PropertyVetoException {
        if(isCenterMode != center) {
	    Boolean oldCenter = new Boolean(isCenterMode);
	    Boolean newCenter = new Boolean(center);
	    vetos.fireVetoableChange("CenterMode", oldCenter, newCenter);
	       isCenterMode = center;
            // Only invalidates layout; paint reads isCenterMode directly on the next repaint.
            invalidate();
            changes.firePropertyChange("CenterMode", oldCenter, newCenter);
        }
    }

    public boolean isCenterMode() {
        return isCenterMode;
    }

    public boolean getCenterMode() {
        return isCenterMode();
    }

    // Paints the Image for the Component's state, centering it if required.
    //
    public void paint(Graphics g) {
        Dimension d = size();
        int xOffset = 0;
        int yOffset = 0;

        // Center the image if centered mode is active else use offset (0,0)
        if(isPressed) {
            if(isMouseOver) {
		if(downImage == null) return;
                if(isCenterMode) {
                    // Offsets can go negative when the image is larger than the component, e.g. a
                    // 60-wide image in a 40-wide button gives xOffset -10, so the image is clipped
                    // evenly on both sides; an unloaded image reports -1 for its width.
                    xOffset += (d.width - downImage.getWidth(this))/2;
                    yOffset += (d.height- downImage.getHeight(this))/2;
                }

                g.drawImage(downImage, xOffset, yOffset, this);
            } else {
                // Pressed but the mouse is outside the component
                if(overImage == null) return;
                if(isCenterMode) {
                    xOffset += (d.width - overImage.getWidth(this))/2;
                    yOffset += (d.height- overImage.getHeight(this))/2;
                }
                g.drawImage(overImage, xOffset, yOffset, this);
	    }
            return;
        }

        // Hover falls back to the standard image when no over image is set.
        if(isMouseOver && overImage != null) {
            if(isCenterMode) {
                xOffset += (d.width - overImage.getWidth(this))/2;
                yOffset += (d.height- overImage.getHeight(this))/2;
            }
            g.drawImage(overImage, xOffset, yOffset, this);
            return;
        }

        if(standardImage != null) {
            if(isCenterMode) {
                xOffset += (d.width - standardImage.getWidth(this))/2;
                yOffset += (d.height- standardImage.getHeight(this))/2;
            }

            g.drawImage(standardImage, xOffset, yOffset, this);
        }
    }

    //  Clears the background first only if isClearFrame is true, otherwise
    // it just calls paint to cut down the amount of painting.
    //
    public void update(Graphics g) {
        // With isClearFrame false, old pixels outside a smaller image stay on screen.
        if(isClearFrame)
            super.update(g);
        else
            paint(g);
    }

    /**
     * Listeners are created once per attachment; the null checks keep a repeated addNotify from
     * registering duplicates.
     */
    public synchronized void addNotify() {

	super.addNotify();

        if(mouse == null) {
            mouse = new Mouse(this);
            addMouseListener(mouse);
        }

        if(mouseMotion == null) {
            mouseMotion = new MouseMtn();
            addMouseMotionListener(mouseMotion);
        }
    }

    /**
     * Listeners are dropped before the peer goes away so a later addNotify builds fresh ones.
     */
    public synchronized void removeNotify() {

	if(mouse != null) {

	    removeMouseListener(mouse);
            mouse = null;
       }

        if(mouseMotion != null) {
            removeMouseMotionListener(mouseMotion);
            mouseMotion = null;
        }

        super.removeNotify();
    }

    /**
     * Walks up the parent chain and takes the context of the nearest Applet; without an applet
     * ancestor the context stays as it was and link features stay inactive.
     */
    public void validate() {
        // Search for the applet that contains this control and save its context
        for(Component c = getParent(); c != null; c = c.getParent())
        if(c instanceof Applet) {
            // Get the applet's context in order to show hyper link text
           setAppletContext(((Applet)c).getAppletContext());
           return;
        }
     }

    /**
     * Each dimension is the largest over all three images, taken independently, e.g. images 30x10,
     * 20x25, 0 give 30x25.
     */
    public Dimension getPreferredSize() {

        // Use the largest Image as the size of the RollOverButton
        int standardWidth  = ((standardImage == null) ? 0 : standardImage.getWidth(this));
	int overWidth      = ((overImage	  == null) ? 0 : overImage.getWidth(this));
	int downWidth      = ((downImage    == null) ? 0 : downImage.getWidth(this));
	int standardHeight = ((standardImage == null) ? 0 : standardImage.getHeight(this));
	int overHeight     = ((overImage     == null) ? 0 : overImage.getHeight(this));
	int downHeight     = ((downImage    == null) ? 0 : downImage.getHeight(this));

	int prefWidth  = (standardWidth >= overWidth ? standardWidth : overWidth);
	    prefWidth  = (prefWidth >= downWidth 	 ? prefWidth     : downWidth);
        int prefHeight = (standardHeight >= overHeight ? standardHeight : overHeight);
	    prefHeight = (prefHeight >= downHeight 	   ? prefHeight	    : downHeight);

	// If no Image's are set assume (10,10)
        prefWidth  = (prefWidth  == 0 ? (10) : prefWidth);
	prefHeight = (prefHeight == 0 ? (10) : prefHeight);

        return new Dimension(prefWidth, prefHeight);
    }

    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts never shrink the button below its largest image.
        return getPreferredSize();
    }

    public Dimension preferredSize() {
        return getPreferredSize();
    }

    // The ActionCommand is the string for the ActionEvent's which
    // corresponds to the name of the RollOverButton click or label
    //
    public void setActionCommand(String newCommand) throws PropertyVetoException {
        String oldCommand = actionCommand;

	vetos.fireVetoableChange("ActionCommand", oldCommand, newCommand);
	    actionCommand = newCommand;
	changes.firePropertyChange("ActionCommand", oldCommand, newCommand);
    }

    public String getActionCommand() {
        return actionCommand;
    }

    public synchronized void addActionListener(ActionListener listener) {
        // AWTEventMulticaster chains listeners; adding null leaves the chain as it was.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    public synchronized void removeActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    //  This method is used by either the adapter Mouse or this
    // Component if you want to manually fire a ActionEvent
    //
    public void sourceActionEvent() {
        // The event carries actionCommand, which may be null if never set.
        if(actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this,
                                           ActionEvent.ACTION_PERFORMED,
                                           actionCommand));
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
        vetos.addVetoableChangeListener(l);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
        vetos.removeVetoableChangeListener(l);
    }

    protected void setImageHelper(Image newImage) {
        // Wait until the image is loaded
        if(newImage != null) {
	    try {
	        // Uses a fresh tracker each time with id 0; an interrupt just ends the wait, leaving
	        // the image possibly still loading.
	        MediaTracker track = new MediaTracker(this);
	        track.addImage(newImage, 0);
		track.waitForID(0);
	    }catch(InterruptedException exp) {;}
	}else {
            // No image, so just repaint the control
	    repaint();
        }
    }

    protected void setAppletContext(AppletContext ctx) {
        context = ctx;
    }

    // Reloads the transient images from their URLs after deserialization
    //
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {

        // Images are transient, so after default reading they are rebuilt from the stored URLs;
        // file names are kept but not reloaded.
        s.defaultReadObject();

        // These assign the fields directly, bypassing the setters, so no veto or change events
        // fire during deserialization.
        if(standardURL != null) {
            standardImage = getToolkit().getImage(standardURL);
            if(standardImage != null) {
                setImageHelper(standardImage);
                repaint();
            }
        }

        if(overURL != null) {
            overImage = getToolkit().getImage(overURL);
            if(overImage != null) {
                setImageHelper(overImage);
                repaint();
            }
        }

        if(downURL != null) {
            downImage = getToolkit().getImage(downURL);
            if(downImage != null) {
                setImageHelper(downImage);
                repaint();
            }
        }
    }

   //  This adapter listens to the mouse and either fires an ActionEvent
    // or shows the linked URL through the AppletContext if provided.
    // Also tracks whether the mouse is over the component.
    //
    static class Mouse extends MouseAdapter implements Serializable {

        public void mousePressed(MouseEvent e) {
            // Pressing only marks state; the action happens on release.
            _this.isPressed = true;
            _this.repaint();
        }

        public void mouseReleased(MouseEvent e) {
	    if(_this.isPressed) {
	        // Toggling a true flag with xor sets it to false.
	        _this.isPressed ^= true;
		_this.repaint();

                // Releasing outside the component cancels the click: no link, no ActionEvent.
                if(_this.isMouseOver) {

                    // Follow the hyper link through the AppletContext
                    //
                    if(_this.context != null & _this.linkURL != null) {
                        // A null or empty frame name opens the link in the current frame.
                        if(_this.frame == null || _this.frame.length() == 0)
                            _this.context.showDocument(_this.linkURL);
                        else
	                    _this.context.showDocument(_this.linkURL, _this.frame);
		    }

               //
                // Fire generic ActionEvents
                //
                   _this.sourceActionEvent();
                }
            }
        }

        public void mouseEntered(MouseEvent e) {
	    _this.isMouseOver = true;

            // Status text is shown only when both a context and a link exist, and cleared on exit
            // under the same condition.
            if(_this.context != null && _this.linkURL != null)
	        _this.context.showStatus(_this.linkURL.toString());
            _this.repaint();
        }

        public void mouseExited(MouseEvent e) {
	    _this.isMouseOver = false;

            if(_this.context != null && _this.linkURL != null)
	        _this.context.showStatus("");
            _this.repaint();
        }

        Mouse(RollOverButton parent) {
            super();
            // This adapter is static and reaches the button through this stored reference.
            this._this = parent;
        }
        private RollOverButton _this;
    }

   //  Tracks mouse motion to keep the pressed and drag state of this component.
    //
    class MouseMtn implements MouseMotionListener, Serializable {

        public void mouseMoved(MouseEvent e) {
	    // Any plain move resets pressed, so a press is forgotten if the mouse moves without a
	    // button held.
	    isMouseDrag = isPressed = false;
        }

        public void mouseDragged(MouseEvent e) {
            // Only sets the drag flag; paint does not read it.
            isMouseDrag = true;
        }
    }
}
