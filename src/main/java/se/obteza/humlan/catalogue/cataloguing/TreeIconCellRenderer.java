package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import se.obteza.humlan.util.ImageHelper;

/**
 * 
 * Renders the template tree of the cataloguing record frame: the template groups
 * as folders, open or closed, with the group name, and the user templates in them
 * with the template name.
 *
 */
public class TreeIconCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once for the class and shared by every tree this renderer draws.
	 */
	private static final ImageIcon FOLDER = ImageHelper.createImageIcon(TreeIconCellRenderer.class, "/images/folder.png");
	private static final ImageIcon FOLDER_CLOSED = ImageHelper.createImageIcon(TreeIconCellRenderer.class, "/images/folder_closed.png");
	private static final ImageIcon NODE = ImageHelper.createImageIcon(TreeIconCellRenderer.class, "/images/bullet_ball_glass_grey.png");

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The super call sets the colors and the selection look; nodes of other types keep its
		// icon and text.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof TemplateGroupTreeNode) {
			setIcon(expanded ? FOLDER : FOLDER_CLOSED);
			setText(((TemplateGroupTreeNode) value).getCaTemplateGroupCon().getCaTemplateGroupName());
		} else if (value instanceof TemplateDetailTreeNode) {
			setIcon(NODE);
			setText(((TemplateDetailTreeNode) value).getCaUserTemplateCon().getCaTemplateName());
		}
		// The same component is returned and set up anew for every cell.
		return this;
	}
}
