/*
 * Shows an ordered list of images one at a time inside a container with no layout manager that
 * holds a single ImageViewer. Three parallel Vectors, the URLs, the loaded images and the
 * descriptions, share indexes, and imageIndex selects the current entry. The viewer is added to
 * the container when the first image is added or when display is called. Navigation fires
 * ActionEvents, description edits go through veto and change notification, and resizing keeps the
 * viewer filling the whole container.
 */
package symantec.itools.multimedia;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

public class SlideShow extends Container {

	ActionListener actionListener;
	/**
	 * Set only while setBounds runs, so that reshape, which Component.setBounds delegates to, does
	 * not resize the viewer a second time.
	 */
	protected boolean isReshapeHack;
	protected int imageIndex;
	/**
	 * Parallel lists: entry i of each one describes the same slide, so every add or replace must
	 * touch all three.
	 */
	protected Vector urlList, images, descriptions;
	protected transient ResourceBundle errors;
	protected ImageViewer imageViewer;
	private VetoableChangeSupport vetos;
	private PropertyChangeSupport changes;

	public SlideShow() {
	    vetos = new VetoableChangeSupport(this);
	    changes = new PropertyChangeSupport(this);
	    urlList				= new Vector();
		images				= new Vector();
		descriptions		= new Vector();
		errors				= ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
		imageViewer			= new ImageViewer();
		try {
			// A veto of the viewer style is silently ignored; construction continues with the
			// viewer's default style.
			imageViewer.setStyle(1);
		} catch (PropertyVetoException e) {}
		imageIndex			= 0;
		setLayout(null);
		isReshapeHack = false;
	}

	public int getNumberOfImages() {
	  if (urlList==null) return 0;
	  else return urlList.size();
	}


	public int getCurrentImageIndex() {
        return imageIndex;
	}


	public URL getURL(int index) {
	  if (urlList==null) return null;
      return (URL)urlList.elementAt(index);
	}


	/**
	 * The veto check runs before the vector is written, and the change event only after, so
	 * listeners see old and new values around the update. An out-of-range index throws
	 * ArrayIndexOutOfBoundsException from getDescription before any event fires.
	 */
	public void setDescription(int index, String description) throws PropertyVetoException  {
	    String oldDescription = getDescription(index);
	    vetos.fireVetoableChange("Description", oldDescription, description);
		descriptions.setElementAt(description,index);
        changes.firePropertyChange("Description", oldDescription, description);
	}


	public String getDescription(int index) {
		return (String)descriptions.elementAt(index);
	}


	public boolean isAtFirstImage() {
		if (imageIndex != 0)
			return false;
		else
			return true;
	}


	/**
	 * Compares against size-1, so with an empty list the index 0 is not treated as last.
	 */
	public boolean isAtLastImage() {
		if (imageIndex != urlList.size()-1)
			return false;
		else
			return true;
	}


	/**
	 * An out-of-range index is ignored and the current index is returned unchanged. For example,
	 * with 3 images, setImage(5) leaves imageIndex at its old value.
	 */
	public int setImage(int index) {
	  if (index >= 0 && index < urlList.size()) {
		imageIndex = index;
		try {
			imageViewer.setImage((Image)images.elementAt(imageIndex));
		} catch (PropertyVetoException e) {}
		repaint();
	  }
	  return imageIndex;
	}


	public void setFirstImage(URL firstImageURL) {
		// A null URL clears the viewer and replaces all three vectors with empty ones, resetting
		// the show.
		if (firstImageURL == null) {
        	try {
	        	imageViewer.setImage(null);
    	    } catch (PropertyVetoException e) {
        	}
	    	imageIndex = 0;
    		urlList = new Vector();
            images = new Vector();
            descriptions = new Vector();
			return;
		}
      	// When images already exist, slot 0 is overwritten in all three vectors, with an empty
      	// description, and shown. Otherwise the URL is appended as the first slide.
      	if (urlList.size()!=0) {
    		urlList.setElementAt(firstImageURL, 0);
    		descriptions.setElementAt("", 0);
			images.setElementAt(loadImageFromURL(firstImageURL), 0);
		    setImage(0);
       	} else {
    		addImageAndDescription(firstImageURL, "");
        }
	}


	public void setFirst(Image first) {
		if (first == null) {
        	try {
	        	imageViewer.setImage(null);
    	    } catch (PropertyVetoException e) {
        	}
	    	imageIndex = 0;
    		urlList = new Vector();
            images = new Vector();
            descriptions = new Vector();
			return;
		}
      	if (urlList.size()!=0) {
      	  try {
              URL noUrl = new URL("file:///noURL");
              urlList.setElementAt(noUrl, 0);
     	  } catch (MalformedURLException ex) {
              System.out.println(ex);
          }
    	  descriptions.setElementAt("", 0);
    	  images.setElementAt(first, 0);
    	  setImage(0);
       	} else {
    		addImageWithDescription(first, "");
        }
	}


	/**
	 * Rewinds to slide 0 and makes sure the viewer is in the container.
	 */
	public void display() {
		imageIndex = 0;
		setImage(imageIndex);
		add(imageViewer);
		repaint();
		validate();
	}


	/**
	 * Returns the new slide's index. Only when this is the first slide, where size-1 is 0, is it
	 * shown and the viewer added to the container.
	 */
	public int addImageAndDescription(URL imageURL, String description) {
		urlList.addElement(imageURL);
	    descriptions.addElement(description);
    	images.addElement(loadImageFromURL(imageURL));
		if (urlList.size()-1 == 0) {
			imageIndex = 0;
			setImage(imageIndex);
			add(imageViewer);
			repaint();
			validate();
		}
		return urlList.size()-1;
	}


	public int addImageWithDescription(Image toAdd, String description) {
        try {
            // If this URL could not be built, nothing is appended to urlList, and the three
            // vectors would no longer line up.
            URL noUrl = new URL("file:///noURL");
		    urlList.addElement(noUrl);
    	} catch (MalformedURLException ex) {
            System.out.println(ex);
        }
	    descriptions.addElement(description);
    	images.addElement(toAdd);
		if (urlList.size()-1 == 0) {
			imageIndex = 0;
			setImage(imageIndex);
			add(imageViewer);
			repaint();
			validate();
		}
		return urlList.size()-1;
	}


	//will stop at last image
	public int nextImage() {
		if (!isAtLastImage()) {
			imageIndex++;
			// setImage returns the index it actually kept, which is stored back into imageIndex.
			imageIndex = setImage(imageIndex);
			sourceActionEvent("nextImage");
		}
		return imageIndex;
	}


	//will stop at first image
	public int previousImage() {
		if (!isAtFirstImage()) {
			imageIndex--;
			imageIndex = setImage(imageIndex);
			sourceActionEvent("previousImage");
		}
		return imageIndex;
	}


	/**
	 * Measures each non-null image by loading it into the viewer in turn and taking the largest
	 * width and height, with 10x10 as the floor. For example, images of 100x50 and 80x120 give
	 * 100x120. The viewer's previous image is restored afterwards.
	 */
	public Dimension getPreferredSize() {
		Dimension size = new Dimension(10,10);
		if ((images !=null)&&(imageViewer!=null)) {
			Image prevImage = imageViewer.getImage();
			for(int i=0;i<images.size();i++) {
				if (images.elementAt(i)!=null) {
					try {
						imageViewer.setImage((Image)images.elementAt(i));
					} catch (PropertyVetoException e) {}
					Dimension imageSize = imageViewer.getPreferredSize();
					size.width = Math.max(imageSize.width, size.width);
					size.height = Math.max(imageSize.height, size.height);
				}
			}
			try {
				imageViewer.setImage(prevImage);
			} catch (PropertyVetoException e) {}
			return size;
		}
		return size;
	}

	public Dimension preferredSize() {
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Component.setBounds delegates to reshape, so the flag stops reshape from resizing the viewer
	 * again; the viewer is then sized once to fill the container from its origin.
	 */
	public void setBounds(int x, int y, int width, int height) {
		isReshapeHack = true;
		super.setBounds(x, y, width, height);
		imageViewer.setBounds(0,0,width,height);
		isReshapeHack = false;
	}


	/**
	 * Only direct callers of the deprecated reshape reach the viewer resize here.
	 */
	public void reshape(int x, int y, int width, int height) {
		super.reshape(x, y, width, height);
		if (!isReshapeHack)
			imageViewer.setBounds(0,0,width,height);
	}


	public void addActionListener(ActionListener al) {
		actionListener = AWTEventMulticaster.add(actionListener,al);
	}


	public void removeActionListener(ActionListener al) {
		actionListener = AWTEventMulticaster.remove(actionListener,al);
	}


	public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changes.addPropertyChangeListener(pcl);
	}


	public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changes.removePropertyChangeListener(pcl);
	}


	public void addVetoableChangeListener(VetoableChangeListener vcl) {
	    vetos.addVetoableChangeListener(vcl);
	}


	public void removeVetoableChangeListener(VetoableChangeListener vcl) {
        vetos.removeVetoableChangeListener(vcl);
	}


	/**
	 * Events go to the multicaster chain built by addActionListener; the command string names the
	 * navigation action.
	 */
	protected void sourceActionEvent(String actionCmd) {
		if (actionListener!=null) {
			actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionCmd));
		}
	}


	/**
	 * Toolkit.getImage returns an image that loads in the background. If it throws, a localized
	 * message built from ErrorsBundle with the URL as argument is printed, and null is stored for
	 * that slide.
	 */
	protected Image loadImageFromURL(URL url) {
		Image image = null;
		try {
			image = this.getToolkit().getImage(url);
		}
		catch (Exception ex) {
			Object[] messageArguments = {url};
			MessageFormat formatter = new MessageFormat("");
			formatter.applyPattern(errors.getString("ErrorLoadingImageForURL"));
			System.err.println("Error in SlideShow: "+formatter.format(messageArguments));
		}
		return image;
	}
}
