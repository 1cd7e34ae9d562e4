package se.obteza.humlan.util;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Loads images from the resources.
 */
public class ImageHelper {

    private static Logger logger = Logger.getLogger(ImageHelper.class);

    /**
     * Creates an icon of an image resource. Icons are often kept in static fields, so a missing
     * resource is only logged.
     *
     * @param c the class whose resources are searched
     * @param path the name of the resource, e.g. "/images/cube_green.png"
     * @return the icon, or <code>null</code> if the resource is not found
     */
    public static ImageIcon createImageIcon(Class<?> c, String path) {
        // A path starting with "/" is resolved from the classpath root, any other path relative to
        // the package of c.
        URL imgURL = c.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        }
        logger.warn("Couldn't find image: " + path);
        return null;
    }
}
