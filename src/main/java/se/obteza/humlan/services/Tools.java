package se.obteza.humlan.services;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Class to read resources.
 */

public class Tools {

	private static Logger logger = Logger.getLogger(Tools.class);

	/** Toolkit used by this class. */
	private static Toolkit toolkit = null;
	/** Class used to look up resources. */
	private static Class<? extends Object> resourceBase = null;
	private static String[] CLASSPATH = null;
	/** Directory were to save files if the FILE_PATH in the humlan.prop is empty */
	private static String DOCUMENT_DIR = "save";

	static {
		// The classpath is split once at class load, so entries added to java.class.path later are
		// never searched.
		StringTokenizer t = new StringTokenizer(System
				.getProperty("java.class.path"), File.pathSeparator);
		// read in the classpath for later use

		CLASSPATH = new String[t.countTokens()];

		int index = 0;
		while (t.hasMoreTokens()) {
			CLASSPATH[index] = t.nextToken();
			index++;
		}
	}

	public Tools() {
	}

	/**
	 * Returns the install_root.
	 *
	 * @return The install_root/application path.
	 */
	public static String getInstallRoot() {
		// Falls back to the working directory when bookit.install.root is not set.
		return System.getProperty("bookit.install.root", System.getProperty("user.dir"));
	}

	/**
	 * Returns the Log_ROOT.
	 */
	public static String getLogRoot() {
		return getInstallRoot().concat(File.separator).concat("log");
	}

	/**
	 * Method used to get directory.
	 * <p>
	 * Uses FILE_PATH from the humlan.prop file if set; otherwise the bookit.userDoc.root property or the user's home folder.
	 *
	 * @return Directory used to store files.
	 */
	public static String getDocumentDir() {
		String documentDir;
		// An empty FILE_PATH or "." counts as unset; any other value is returned exactly as given,
		// without a trailing separator being added.
		if (GlobalParams.FILE_PATH.length() > 0 && !GlobalParams.FILE_PATH.equals(".")) {
			documentDir = GlobalParams.FILE_PATH;
		} else if (System.getProperty("bookit.userDoc.root") != null) {
			String bookirStr = System.getProperty("bookit.userDoc.root");
			// Avoids a doubled separator, e.g. "/docs/" gives "/docs/save/" and "/docs" gives
			// "/docs/save/" too.
			if (bookirStr.endsWith(File.separator)) {
				documentDir = bookirStr + DOCUMENT_DIR + File.separator;
			} else {
				documentDir = bookirStr + File.separator + DOCUMENT_DIR + File.separator;
			}
		} else {
			String userStr = System.getProperty("user.home");
			if (userStr.endsWith(File.separator)) {
				documentDir = userStr + DOCUMENT_DIR + File.separator;
			} else {
				documentDir = userStr + File.separator + DOCUMENT_DIR + File.separator;
			}
		}
		return documentDir;
	}

	/**
	 * Get the path for the file, will look through the given CLASSPATH if the file is not found with only the relative path. May return null or an absolute,
	 * useable path.
	 *
	 * @param filename Filnamn att söka efter.
	 * @return Filens absoluta path eller <code>null</code> om den inte fanns,
	 *
	 */
	public static String getPathForFile(String filename) {

		if (filename != null) {
			File file = new File(filename);

			// A path relative to the working directory, or an absolute path, wins over the
			// classpath search.
			if (file.exists())
				return file.getAbsolutePath();

			for (int i = 0; i < CLASSPATH.length; i++) {
				File tmp = new File(CLASSPATH[i]);
				String path = tmp.getAbsolutePath();

				// For a jar entry the parent directory is searched, e.g. "/app/lib/x.jar" becomes
				// "/app/lib".
				if (tmp.isFile())
					path = path.substring(0, path.length() - tmp.getName().length() - 1); // remove the filename

				// Classpath entries are tried in order; the first directory holding the file wins.
				if (new File(path + File.separator + filename).exists())
					return path.concat(File.separator).concat(filename);
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Method used to get an image resource defined by name.
	 *
	 * @param name The name of the resource file (always relative path).
	 * @return The image icon.
	 */
	public static ImageIcon getImageIcon(String name) {
		Image image = getImage(name);
		ImageIcon imageIcon = image == null ? new ImageIcon() : new ImageIcon(image);
		imageIcon.setDescription(name);
		return imageIcon;
	}

	/**
	 * Loads an image, first as a resource stream and otherwise from a file found via {@link #getPathForFile(String)}.
	 *
	 * @param name The name od the resource file (always relative path).
	 * @return The image, or <code>null</code> if it could not be loaded.
	 */
	public static Image getImage(String name) {

		if (toolkit == null)
			toolkit = Toolkit.getDefaultToolkit();

		// Resources are looked up through this class, so the root of the class path that loaded
		// the program is searched.
		if (resourceBase == null)
			resourceBase = Tools.class;

		if (name != null) {
			try {
				InputStream in = null;
				// A leading "/" is added so the name is resolved from the resource root, not from
				// a package.
				if (!name.startsWith("/")) // always treat images as absolute path from the right resourcebase
					in = resourceBase.getResourceAsStream("/".concat(name));
				else
					in = resourceBase.getResourceAsStream(name);

				// Big speed loss if we cant get access to resource as a stream!
				if (in != null) {
					Image image = toolkit.createImage(getBytes(in));
					in.close();
					return image;
				} else {
					// Try to found in current dir?
					logger.debug("InStreamen är null:");
					try {
						String file = getPathForFile(name);
						// The file fallback goes through Toolkit.getImage, which may load lazily
						// and so does not report a bad file here.
						return file == null ? null : toolkit.getImage(file);
					} catch (Exception e) {
						logger.debug("Tools.getImage(String name): " + e, e);
					}
					return null;
				}
			} catch (IOException e) {
				logger.debug("Tools.getImage(String name): " + e, e);
			} catch (NullPointerException ex) {
				logger.debug("Tools.getImage(String name): " + ex, ex);
			}
		}
		return null;
	}

	/** Read the data from the given InputStream in to byte-form. */
	private static byte[] getBytes(InputStream in) throws IOException {

		// The buffer starts at 256K and grows when a longer stream needs more room.
		byte[] b = new byte[1024 * 256]; // Initial size, grown as needed
		byte[] bytes;
		int offset = 0;

		// Reads at most 1024 bytes per call and stops only when read returns -1.
		int length = in.read(b, offset, 1024);

		while (length > -1) {
			offset += length;
			if (offset + 1024 > b.length)
				b = Arrays.copyOf(b, b.length * 2);
			length = in.read(b, offset, 1024);
		}

		// shrink it to its final size
		bytes = new byte[offset];
		// Trims the buffer so the returned array is exactly as long as the bytes read.
		System.arraycopy(b, 0, bytes, 0, offset);

		return bytes;
	}
}
