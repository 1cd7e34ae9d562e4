/*
 * Scrolls a text message through an applet's status area on a background thread. setString stores
 * the text and rebuilds a character buffer, padded with one space per character when scroll-clean
 * is on. Every delay milliseconds, run calls scrollString, which rotates that buffer by one
 * character and sends its first sslength characters to the AppletContext's showStatus. Each setter
 * fires a vetoable change before assigning and a property change after, so a listener's
 * PropertyVetoException leaves the value unchanged. Buffer rebuilding and rotation are
 * synchronized on this instance because the setters and the scrolling thread share those fields.
 */
package symantec.itools.awt.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.lang.Context;
import symantec.itools.util.GeneralUtils;

public class StatusScroller implements Runnable {

	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	protected boolean isRightToLeft;
	protected boolean isRepeat;
	protected boolean isScrollClean;
	protected AppletContext context;
	protected Thread thread;
	protected int delay;
	/**
	 * wblength is the rotating buffer length (message plus any padding) and sslength the visible
	 * width, equal to the message length; both are 0 when no message is set.
	 */
	protected int wblength;
	protected int sslength;
	/**
	 * Rotation offset: it counts up and wraps from wblength - 1 to 0 when scrolling right to left,
	 * and counts down and wraps from 0 to wblength - 1 the other way; run treats 0 as a completed
	 * pass.
	 */
	protected int index;
	protected String statusString;
	protected StringBuffer workingBuffer;
	/**
	 * Running flag read by run on each step; stop only clears it, so the thread keeps waking but
	 * shows nothing.
	 */
	private boolean execute;
	private boolean loopFlag;



	public StatusScroller(){

		super();
		this.isRightToLeft = true;
		this.isRepeat = true;
		this.isScrollClean = true;
		this.execute = true;
		this.loopFlag = false;
		this.statusString = null;
		this.delay = 100;
		
		// The thread exists only outside design time; start and run also check isDesignTime before
		// touching it.
		if (!Beans.isDesignTime()) {
			this.thread = new Thread(this);
		}

		try {
			// Any failure here, including a veto, is printed and leaves context null, so setString
			// looks it up again later.
			this.setAppletContext( Context.getApplet() );
		}catch(Exception ex) { ex.printStackTrace(); }

		if (!Beans.isDesignTime()) {
			this.thread.start();
		}

	}


	public void setString(String s) throws PropertyVetoException {

		// While context is still null, every setString call retries the lookup.
		if( this.context == null ){
			// get the new applet context
			try {
				this.setAppletContext( Context.getApplet() );
			}catch(Exception ex) { ex.printStackTrace(); }
		}

		// Equal strings, including two nulls, change nothing and fire no events.
		if( !GeneralUtils.objectsEqual(this.statusString, s)){

			// fire the vetoable event
			String oldval = this.statusString;
			// The veto is fired before the lock is taken, so a rejecting listener aborts before
			// any field changes.
			this.vetos.fireVetoableChange("String", oldval, s);

			synchronized(this){
			this.statusString = s;
			this.index = 0;
			// An empty string is normalized to null, so listeners see null as the new value, and
			// the status area is cleared if scrolling is on.
			if(this.statusString==null ||
			statusString.equals("")){
				this.statusString = null;
				this.workingBuffer = null;
				this.wblength = 0;
				this.sslength = 0;
				if(this.execute){
					this.clear();
				}
			}else{
				// For example, "abc" gives sslength 3; with scroll-clean the buffer becomes "abc
				// " and wblength 6.
				this.sslength = this.statusString.length();
				this.updateWorkingBuffer();
			}
			}

			// fire the change event
			this.changes.firePropertyChange("String", oldval, this.statusString);

		} // end if

	} // setString


	public String getString(){
		return this.statusString;
	}


	// takes a bool, converts to Bool objects,
	// fires pre vetos,
	// sets the variable
	// fires events
	public void setRightToLeft(boolean rtl)throws PropertyVetoException{
		Boolean bold = new Boolean( this.isRightToLeft );
		Boolean bnew = new Boolean( rtl );
		this.vetos.fireVetoableChange("RightToLeft", bold, bnew);
		this.isRightToLeft = rtl;
		this.changes.firePropertyChange("RightToLeft", bold, bnew );
	} // setRightToLeft

	public boolean isRightToLeft(){
		return this.isRightToLeft;
	}
	
	public boolean getRightToLeft(){
		return isRightToLeft();
	}

	public void setScrollClean(boolean sc)throws PropertyVetoException{
		if(this.isScrollClean != sc){
			Boolean bold = new Boolean( this.isScrollClean );
			Boolean bnew = new Boolean( sc );
			this.vetos.fireVetoableChange("ScrollClean", bold, bnew);
			this.isScrollClean = sc;

			// since scroll clean changes, we must update the working buffer
			this.updateWorkingBuffer();

			this.changes.firePropertyChange("ScrollClean", bold, bnew );
		}
	} // setScrollClean

	public boolean isScrollClean(){
		return this.isScrollClean;
	}
	
	public boolean getScrollClean(){
		return isScrollClean();
	}


	public void setAutoStart(boolean as)throws PropertyVetoException{
		// The old value is read from execute, which start and stop also change, so this property
		// always reflects the current running state.
		Boolean bold = new Boolean( this.isAutoStart() );
		Boolean bnew = new Boolean( as );
		this.vetos.fireVetoableChange("AutoStart", bold, bnew);
		if(as){
			this.start();
		}else{
			this.stop();
		}

		this.changes.firePropertyChange("AutoStart", bold, bnew );
	} // setAutoStart

	public boolean isAutoStart(){
		return this.execute;
	}
	
	public boolean getAutoStart(){
		return isAutoStart();
	}


	public void setRepeat(boolean r)throws PropertyVetoException{
		Boolean bold = new Boolean( this.isRepeat );
		Boolean bnew = new Boolean( r );
		this.vetos.fireVetoableChange("Repeat", bold, bnew);
		this.isRepeat = r;
		this.changes.firePropertyChange("Repeat", bold, bnew );
	} // setRepeat

	public boolean isRepeat(){
		return this.isRepeat;
	}
	
	public boolean getRepeat(){
		return isRepeat();
	}


	public void setDelay(int d)throws PropertyVetoException{
		// enforce min bounds before firing
		d = (d >= 30 ? d: 30);

		// For example, setDelay(10) fires and stores 30.
		Integer ibold = new Integer(this.delay);
		Integer ibnew = new Integer(d);
		this.vetos.fireVetoableChange("Delay", ibold, ibnew);
		this.delay = d;
		this.changes.firePropertyChange("Delay", ibold, ibnew );
	} // setDelay

	public int getDelay(){
		return this.delay;
	}



	public void setAppletContext(AppletContext ac) throws PropertyVetoException {

		AppletContext acold = this.context;

		this.vetos.fireVetoableChange("AppletContext", acold, ac);
		this.context = ac;
		this.changes.firePropertyChange("AppletContext", acold, ac);

	}


	public void setAppletContext(Applet a) throws PropertyVetoException {

		// A null applet clears the context; otherwise the applet's own AppletContext is used.
		if ( a == null ) {
			this.setAppletContext( (AppletContext)null );
			return;
		}

		this.setAppletContext( a.getAppletContext() );

	}


	public void start(){
		this.execute = true;

		if ( !Beans.isDesignTime() ) {
			// Wakes the thread if it was suspended at startup or at the end of a pass.
			this.thread.resume();
		}

	}


	public void stop(){
		this.execute = false;
	}


	public void clear(){
		if(this.context != null){
			this.context.showStatus("");
		}
	}



	public void run(){

		Object localObject = null;

		// If scrolling is off when the thread begins, it suspends until start resumes it.
		if ((this.execute) || (Beans.isDesignTime())) {
		}else{
			this.thread.suspend();
		}

		try {
			for (;;) {
				if (!Beans.isDesignTime()) {
					Thread.sleep(this.delay);
				}

				String s = null;

				if (this.execute) {
					s = this.scrollString();

					if (this.context != null && s != null) {
						this.context.showStatus(s);
					}
				}

				// With repeat off, the thread suspends once index returns to 0 after a full pass,
				// e.g. after 6 steps for padded "abc". While scrolling is off or no message is
				// set, index stays 0, so it suspends on the first step.
				if (this.index == 0 && !this.isRepeat && !Beans.isDesignTime()) {
					this.thread.suspend();
				}
			}

		} catch (InterruptedException restart) {
			return;
		}


	} //run


	public synchronized void addPropertyChangeListener(PropertyChangeListener pcl){
		this.changes.addPropertyChangeListener(pcl);
	}


	public synchronized void removePropertyChangeListener(PropertyChangeListener pcl){
		this.changes.removePropertyChangeListener(pcl);
	}


	public synchronized void addVetoableChangeListener(VetoableChangeListener vcl){
		this.vetos.addVetoableChangeListener(vcl);
	}


	public synchronized void removeVetoableChangeListener(VetoableChangeListener vcl){
		this.vetos.removeVetoableChangeListener(vcl);
	}





	/*
	 * ---------------------
	 * Protected Methods ---
	 * ---------------------
	 */

	/**********************************************
	 * Rotates the working buffer by one character
	 * and returns the part that is shown.
	 **********************************************/
	protected synchronized String scrollString() {

		if ( this.workingBuffer == null ) {
			return null;
		}

		// if there is only one character in the buffer
		if ( this.wblength < 2 ) {
			return this.workingBuffer.toString();
		}

		// Right to left moves the first character to the end, so "abc   " becomes "bc   a" and "bc
		// " is shown. Left to right moves the last character to the front, giving " abc  " and
		// showing " ab".
		char[] swap = new char[this.wblength - 1];

		if(this.isRightToLeft){

			char c = this.workingBuffer.charAt(0);
			this.workingBuffer.getChars(1, this.wblength, swap, 0);
			this.workingBuffer = new StringBuffer( new String(swap) );
			this.workingBuffer = this.workingBuffer.append(c);
			this.index++;
			if(this.index > this.wblength - 1){
				this.index = 0;
			}
		}else{

			char c = this.workingBuffer.charAt(this.wblength - 1);
			this.workingBuffer.getChars(0, this.wblength - 1, swap, 0);
			this.workingBuffer = new StringBuffer( String.valueOf(c));
			this.workingBuffer = this.workingBuffer.append(swap);
			this.index--;
			if(this.index < 0){
				this.index = this.wblength - 1;
			}

		}

		// grab only the characters that will be shown, return
		// as a string.
		return this.workingBuffer.toString().substring(0, this.sslength);

	}


	/**
	 * Returns length spaces; a zero or negative length gives an empty string.
	 */
	protected String makePadding(int length){

		StringBuffer buffer = new StringBuffer(0);
		for(int i=0; i<length; i++){
			buffer.append(" ");
		}
		return buffer.toString();

	}


	/**
	 * Rebuilds the buffer from the start of the message; a null message leaves the old buffer
	 * untouched.
	 */
	protected synchronized void updateWorkingBuffer(){

		// nothing to scroll without a string
		if(this.statusString == null){
			return;
		}

		// Padding as long as the message lets the text scroll fully out before it reappears, so
		// each pass shows one fully blank view.
		if(this.isScrollClean){
			// append blank spaces to the end
			String blank_padding = this.makePadding( this.sslength );
			this.workingBuffer = new StringBuffer(
				new StringBuffer( String.valueOf(this.statusString) )
				.append(blank_padding)
				.toString()
			);
		}else{
			// Without padding, the end of the text runs straight into its start.
			this.workingBuffer = new StringBuffer( this.statusString );
		}

		// get workingBuffers new length
		this.wblength = this.workingBuffer.length();

	} // updateWorkingBuffer

}
