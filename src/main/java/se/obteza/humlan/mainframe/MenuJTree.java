package se.obteza.humlan.mainframe;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of menus in MenuFrame. It starts with an empty model; MenuFrame sets the model of
 * MenuCon nodes when the menus are read.
 */
public class MenuJTree extends JTree {

	/**
	 * Swing components are Serializable, and a fixed id keeps the compiler from deriving one.
	 */
	private static final long serialVersionUID = 1L;

	public MenuJTree() {
		// A null root shows nothing. The no-argument JTree would show sample nodes.
		super(new DefaultTreeModel(null));
	}
}
