package symantec.itools.multimedia;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import sun.audio.AudioStream;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

//---------------------------------------------------------------------------
/**
 * SoundPlayer is a multi-threaded sound player.  Multiple audio clips
 * can be stored in an internal buffer and then played all at once.
 */
public class SoundPlayer implements Serializable
{
//---------------------------------------------------------------------------
	/** Indicates infinite repeat */
	public static final int INFINITE = -1;

//---------------------------------------------------------------------------
	private boolean sync = true;  // synchronous output mode
	/**
	 * Number of passes over the clip list. INFINITE loops forever; 0 or any other negative value
	 * plays nothing, because the thread stops once the count runs down past zero.
	 */
	private int repeatCt = 1;    // repeat count for clip list

//---------------------------------------------------------------------------
	private transient Vector clips;
	/**
	 * Only the URLs are serialized; the transient clips are rebuilt from this list in readObject.
	 */
	private Vector URLlist; 

	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * Thread of the most recent play() call. A new play() replaces it without stopping the old
	 * one, so stop() reaches only the latest.
	 */
	private transient SoundViewerThread spt;

//---------------------------------------------------------------------------	
	/**
	 * Creates a SoundPlayer object with an empty playlist.
	 */
	public SoundPlayer()
	{
		clips = new Vector();
		URLlist = new Vector();
	}

    // property methods   
//	----------------------------------------
	/** 
	 * Sets the synchronous mode.
	 * Synchronous mode causes all sounds in the play list to be played sequentially.
	 * Asynchronous mode causes all sounds in the play list to be played at once.
	 *
	 * @param sync The synchronous mode
	 */  
	public void setSyncMode(boolean sync) throws PropertyVetoException
	{
      	// No events fire when the value is unchanged.
      	if (this.sync != sync) {
			Boolean oldV = new Boolean(this.sync);
			Boolean newV = new Boolean(sync);
			// Vetoed before assigning, so a PropertyVetoException leaves the mode and any running
			// thread as they were.
			vetos.fireVetoableChange("SyncMode", oldV, newV);
			this.sync = sync;
			// A running thread reads the new mode before its next clip.
			if (spt != null)
				spt.doSync(sync);
			changes.firePropertyChange("SyncMode", oldV, newV);	
      	}
	}

	/**
	 * Indicates whether synchronous mode is enabled.
	 *
	 * @return True if synchronous mode is enabled, false otherwise
	 */
	public boolean isSyncMode()
	{
		return sync;
	}

	/**
	 * Indicates whether synchronous mode is enabled (used by introspection).
	 *
	 * @return True if synchronous mode is enabled, false otherwise
	 */
	public boolean getSyncMode()
	{
		return isSyncMode();
	}

    // method methods       
//	----------------------------------------
	/**
	 * Sets the repeat count for the whole play list.
	 * SoundPlayer's repeat counter is analogous to a loop counter.
	 *
	 * @param repeatCt The repeat count for the play list, or INFINITE
	 */
	public void setRepeat(int repeatCt) throws PropertyVetoException
	{
      	if (this.repeatCt != repeatCt) {
			Integer newV = new Integer(repeatCt);
			Integer oldV = new Integer(this.repeatCt);
			// A thread already playing keeps the count it was given at play().
			vetos.fireVetoableChange("Repeat", oldV, newV);
			this.repeatCt = repeatCt;
			changes.firePropertyChange("Repeat", oldV, newV);
		}
	}

	/**
	 * Returns the play list repeat count.
	 *
	 * @return The repeat count for the play list
	 */
	public int getRepeat()
	{
		return repeatCt;
	}

//	----------------------------------------
	/**
	 * Sets the play list of sounds.
	 * All sounds in this list will be played when play() is called.
	 *
	 * @param URLlist The URLs of the sounds to be played	 
	 */
	public void setURLList(URL[] URLlist) throws PropertyVetoException
	{
		// Taken before the lists are cleared so listeners get the previous contents.
		URL[] oldlist = getURLList();
		vetos.fireVetoableChange("URLList", oldlist, URLlist);
		clips.removeAllElements();
		this.URLlist.removeAllElements();
		// Entries that fail to load are dropped, so the list read back can be shorter than the one
		// passed in.
		for (int i=0; i< URLlist.length; i++)
			addURL(URLlist[i]);
		changes.firePropertyChange("URLList", oldlist, URLlist);
	}

	/**
	 * Returns the play list of sounds.
	 * All sounds in this list will be played when play() is called.
	 *
	 * @return The URLs of the sounds to be played
	 */
	public URL[] getURLList()
	{
		// Returns a copy; changing the array does not change the playlist.
		URL[] ret_val = new URL[URLlist.size()];
		URLlist.copyInto(ret_val);
		return ret_val;
	}

//	----------------------------------------
	/**
	 * Adds a sound to the play list.
	 * The sound will be preloaded into memory.
	 *
	 * @param url The URL of the sound to be added to the play list	
	 */
	public void addURL(URL url)
	{
		InputStream is = null;
		try {
			// Any IOException drops this URL silently. The clip and its URL are added together, so
			// both vectors stay aligned index by index.
			URLConnection con = url.openConnection();
	  		con.setAllowUserInteraction(true);
      			
			is = con.getInputStream();
	    		AudioStream as = new AudioStream(is);
			// Delay in ms that synchronous mode waits after starting this clip, e.g. a length of
			// 71680 gives 71680 / 7168 * 1000 = 10000 ms.
			int delay = (int)(as.getLength() / 7168.0*1000.0);
			clips.addElement(new SoundViewerItem(as.getData(), delay));
			URLlist.addElement(url);
		} catch (IOException e) { } finally {
			// The stream is always closed, since the clip data has already been read into memory.
			try { if (is != null) is.close(); } catch (IOException e) { }
		}
	}

	/**
	 * Same as addURL(URL url) except a String specifies the URL.
	 *
	 * @param url The URL of the sound to be added to the play list
	 */
	public void addStringURL(String url)
	{
		try {
			// A malformed string is ignored and nothing is added.
			URL tempURL = new URL(url);
			addURL(tempURL);
		} catch (MalformedURLException e) { }
	}

//	----------------------------------------
	/**
	 * Plays the all sounds in the play list.
	 * If synchronous mode is enabled, all sounds play sequentially; otherwise,
	 * all sounds in the play list play at once.
	 *
	 * @see #setSyncMode
	 */
	public void play()
	{
		// The thread shares the clips vector itself, and takes the mode and repeat count as they
		// are now.
		spt = new SoundViewerThread(clips, sync, repeatCt);
		spt.start();
	}

	/**
	 * Stops the sound immediately.
	 */
	public void stop()
	{
		if (spt != null)
			spt.doStop();
	}

	/**
	 * Stops the sound after the indicated delay.
	 *
	 * @param ms The delay in milliseconds
	 */
	public void stop(int ms)
	{
		// Blocks the calling thread for ms before stopping.
		try { Thread.sleep(ms); } catch (InterruptedException e) { }
		stop();
	}

// event methods
//	----------------------------------------
	/**
	 * Adds a PropertyChangeListener to this object.
	 *
	 * @param l The listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	/**
	 * Removes a PropertyChangeListener from this object.
	 *
	 * @param l The listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}

//	----------------------------------------
	/**
	 * Adds a VetoableChangeListener to this object.
	 *
	 * @param l The listener to add
	 */
	public void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.addVetoableChangeListener(l);
	}

	/**
	 * Removes a VetoableChangeListener from this object.
	 *
	 * @param l The listener to remove
	 */
	public void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.removeVetoableChangeListener(l);
	}

// private utility functions
	// Reloads the transient clips from the stored URL list.
	private void readObject(ObjectInputStream ois) 
		throws IOException, ClassNotFoundException
	{
		// Restores sync, repeatCt and URLlist; clips is transient and stays null until rebuilt
		// below.
		ois.defaultReadObject();

		clips = new Vector();
		// URLs that fail to load here are skipped but stay in URLlist.
		for (int i = 0; i < URLlist.size(); i++) {
			InputStream is = null;
			try {
				URLConnection con = ((URL)URLlist.elementAt(i)).openConnection();
	  			con.setAllowUserInteraction(true);
      			
				is = con.getInputStream();
	    			AudioStream as = new AudioStream(is);
				int delay = (int)(as.getLength() / 7168.0*1000.0);
				clips.addElement(new SoundViewerItem(as.getData(), delay));
			}  catch (IOException e) { } finally {
				try { if (is != null) is.close(); } catch (IOException e) { }
			}
		}
	}
//-----------------------------------------------------------------------------------
}
