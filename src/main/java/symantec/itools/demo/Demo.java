/*
 * An applet base whose children, layout, graphics and font all live in a separate top-level
 * DemoFrame instead of its own panel. The applet entry init and the application entry driver both
 * record the mode, build the frame through setup and show it. The frame's menu calls back into
 * doExit, doRestart, doHelp and doAbout. add and getGraphics call the frame directly, so setup
 * must have run before they are used.
 */
package symantec.itools.demo;

import java.applet.Applet;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;

import symantec.itools.awt.util.Util;

/** Base class to extend to have applet/application support.
*/
public abstract class Demo extends Applet {

    protected DemoFrame frame;
    protected int height;
    protected boolean isApplet;
    protected int width;
    protected int xPos;
    protected int yPos;
    protected String title;

    public Demo(String title, int xPos, int yPos, int width, int height) {
	super();
	this.title = title;
	this.xPos = xPos;
	this.yPos = yPos;
	this.width = width;
	this.height = height;
    }
    
    public void init() {
	// Set before setup, so that endDemo later stops the applet instead of exiting the whole VM.
	isApplet = true;
	setup();
	frame.show();
    }
    
    protected void driver() {
	isApplet = false;
	setup();
	frame.show();
    }
    
    /**
     * Each call builds a new frame, and doRestart relies on this to replace the one it has just
     * disposed.
     */
    protected void setup() {
	frame = new DemoFrame(this, title);
	frame.reshape(xPos, yPos, width, height);
	frame.setLayout(new FlowLayout());
    }
    
    public void endDemo() {
	if (isApplet) {
	    stop();
	} else {
	    System.exit(0);
	}
    }
    
    public void cleanup() {
	frame.hide();
	frame.dispose();
    }
    
    public void doExit() { 
	cleanup();
	endDemo(); 
    }
    public void doHelp() {}
    public void doAbout() {}
    /**
     * The old frame is hidden and disposed before setup overwrites the field with a fresh one.
     */
    public void doRestart() { 
	cleanup();
	setup(); 
	frame.show();
    }
    
    public Component add(Component c) {
	return frame.add(c);
    }

    public synchronized Component add(Component c, int index) {
	return frame.add(c, index);
    }

    public synchronized Component add(String name,Component c) {
	return frame.add(name, c);
    }
    
    public void setLayout(LayoutManager l) {
	// The guard makes calls that arrive before setup has built the frame do nothing instead of
	// failing.
	if(frame != null)
	  frame.setLayout(l);
    }

    public Graphics getGraphics() {
	return frame.getGraphics();
    }

    /**
     * Falls back to the utility default font both when there is no frame yet and when the frame
     * reports no font.
     */
    public Font getFont() {
	Font f;
	if (frame != null) {
	    f = frame.getFont();
	    if (f == null) {
		f = Util.getDefaultFont();
	    }
	} else {
	    f = Util.getDefaultFont();
	}
	return f;
    }

}
