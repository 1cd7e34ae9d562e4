/*
 * A Frame with a menu bar that routes menu choices and window closing back to its owning Demo. The
 * constructor builds a File menu (Restart, Exit) and a Help menu (Help, About). handleEvent
 * matches the chosen item's label to the Demo's matching do-method. Any event it does not consume
 * is passed to the Demo's own handleEvent.
 */
package symantec.itools.demo;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

class DemoFrame extends Frame {

    Demo demo;

    public DemoFrame(Demo demo) { this(demo, "Demo"); }
    
    public DemoFrame(Demo demo, String title) {
	super(title);
	this.demo = demo;
	MenuBar menuBar = new MenuBar();
	Menu menu = new Menu("File");
	menu.add(new MenuItem("Restart"));
	menu.add(new MenuItem("Exit"));
	menuBar.add(menu);
	menu = new Menu("Help");
	menu.add(new MenuItem("Help"));
	menu.addSeparator();
	// The label carries the runtime class name, so the handler matches it by its "About" prefix
	// and "..." suffix instead of by exact text.
	menu.add(new MenuItem("About " + demo.getClass().getName()+"..."));
	menuBar.add(menu);
	setMenuBar(menuBar);
    }
    
    public boolean handleEvent(Event e) {
	switch (e.id) {
	case Event.ACTION_EVENT:
	    if (e.target instanceof MenuItem) {
		// For a menu action event, the argument holds the item's label string.
		String slabel = (String)e.arg;
		if (slabel.equals("Restart")) {
		    demo.doRestart();
		    return true;
		} else if (slabel.equals("Exit")) {
		    demo.doExit();
		    return true;
		} else if (slabel.equals("Help")) {
		    demo.doHelp();
		    return true;
		} else if (slabel.startsWith("About") && slabel.endsWith("...")) {
		    demo.doAbout();
		    return true;
		}
	    }
	    break;
	case Event.WINDOW_DESTROY:
	    // Closing the window takes the same path as choosing Exit.
	    demo.doExit();
	    return true;
	}
	return demo.handleEvent(e);
    }
}
